/*
 * Wraps a server reply's code, message and payload, turning any non-200 code into SLApiException.
 */
package com.dormevo.wifi.speedleague.net

//Kotlin的data和JAVA的pojo作用类似，都是返回的数据类型，这里用泛型反射的类型是为了自定义返回数据，任意的BEAN类
data class SLApiResult<T>(val code: Int, val message: String, var data: T?) {

    fun apiData(): T? {
        if (code != 200){
            throw SLApiException(code, message)
        }
        // A 200 reply can still return null data.
        return data
    }
}
