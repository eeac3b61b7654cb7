package com.dormevo.wifi.speedleague.net

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/** One cookie jar for the app's clients: keeps the cookies servers set and sends the unexpired ones back. */
object SLCookieClass {
    private val cookies = mutableListOf<Cookie>()

    private val jar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) = synchronized(this@SLCookieClass) {
            for (cookie in cookies) {
                this@SLCookieClass.cookies.removeAll { it.name == cookie.name && it.domain == cookie.domain && it.path == cookie.path }
                this@SLCookieClass.cookies.add(cookie)
            }
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> = synchronized(this@SLCookieClass) {
            val now = System.currentTimeMillis()
            this@SLCookieClass.cookies.removeAll { it.expiresAt < now }
            this@SLCookieClass.cookies.filter { it.matches(url) }
        }
    }

    fun getCookieJar(): CookieJar = jar
}
