package com.dormevo.wifi.speedleague.net

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the common parameters as headers to every request, and sends every request to the server
 * that the setting [SERVER_PROPERTY] names (scheme, host and port, e.g. http://127.0.0.1:8080)
 * instead of the host in its URL; unset, requests go where the code addresses them.
 */
class SLHttpCommonInterceptor(private val params: Map<String, Any>) : Interceptor {

    companion object {
        const val SERVER_PROPERTY = "speedleague.server"

        fun rewrite(url: String): String {
            val server = System.getProperty(SERVER_PROPERTY)
            if (server.isNullOrEmpty()) return url
            val target = server.toHttpUrl()
            return url.toHttpUrl().newBuilder()
                .scheme(target.scheme).host(target.host).port(target.port)
                .build().toString()
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder().url(rewrite(chain.request().url.toString()))
        for ((key, value) in params) {
            builder.header(key, value.toString())
        }
        return chain.proceed(builder.build())
    }
}
