/*
 * Builds an OkHttp client and a Retrofit service for a host type, leaving subclasses to finish the
 * client in handleBuilder. getService calls getClient, which adds the common-parameter
 * interceptor, a basic logger and a body-buffering interceptor in that order. It then sets
 * timeouts and hands the builder to handleBuilder before building. Each getService call builds a
 * fresh client.
 */
package com.dormevo.wifi.speedleague.net

import android.annotation.SuppressLint
import com.dormevo.wifi.speedleague.util.AppUtils
import com.dormevo.wifi.speedleague.util.DeviceUtils
import com.dormevo.wifi.speedleague.util.MmkvUtil
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class SLBaseRetrofitClient {
    companion object {
        private const val TIME_OUT = 5
    }

    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    private fun getClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val logger = HttpLoggingInterceptor()
        logger.level = HttpLoggingInterceptor.Level.BASIC
        // Header params are computed here, once per client build, and passed to the interceptor as
        // one map.
        builder.addInterceptor(SLHttpCommonInterceptor(getCommonHeadParams()))
        builder.addInterceptor(logger)
        builder.addInterceptor(mLoggingInterceptor)

        builder.connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        // Called last, so a subclass can override the timeouts or add to what is set above.
        handleBuilder(builder)
        return builder.build()
    }

    @SuppressLint("BinaryOperationInTimber")
    private val mLoggingInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())

            val responseBody = response.body
            val contentType = responseBody?.contentType()
            // string() reads the whole body into memory and closes it, so the body is rebuilt from
            // that text with the same content type for later readers.
            val content = responseBody?.string()
            return response.newBuilder()
                .body(content?.toResponseBody(contentType))
                .build()
        }
    }

    fun <S> getService(serviceClass: Class<S>, hostType: Int): S {

        val retrofit = Retrofit.Builder()
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(getHost(hostType))
            .build()
        return retrofit.create(serviceClass)
    }

    open fun getCommonHeadParams(): Map<String, Any> {
        val params = HashMap<String, Any>()
        params["brand"] = DeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        params["reqtime"] = System.currentTimeMillis()
        params["reqAppSource"] = "slwf"
        // Dots are stripped and the rest parsed, so 1.2.3 becomes 123, while a name with other
        // non-digits throws NumberFormatException.
        params["appver"] = AppUtils.getAppVersionName().replace(".", "").toInt()
        params["reqimei"] = ""
        params["channel"] = MmkvUtil.getString("dst_chl") ?: ""
        return params
    }
}
