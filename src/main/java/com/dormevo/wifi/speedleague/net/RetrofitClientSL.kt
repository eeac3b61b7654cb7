/*
 * Binds the shared client setup to one host type and adds a cookie jar to it.
 */
package com.dormevo.wifi.speedleague.net

import okhttp3.OkHttpClient

class RetrofitClientSL(hostType: Int) : SLBaseRetrofitClient() {

    public override fun handleBuilder(builder: OkHttpClient.Builder) {
        //设置自动管理cookies
        builder.cookieJar(SLCookieClass.getCookieJar())
    }

    /**
     * Built on first access only.
     */
    val service: SLApiService by lazy {
        getService(SLApiService::class.java, hostType)
    }

}
