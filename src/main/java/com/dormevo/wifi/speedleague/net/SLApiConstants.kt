/*
 * Host type constants and getHost, which maps NEW_URL and ASTRO_FORTUNE_URL to their base URLs.
 */
package com.dormevo.wifi.speedleague.net

const val IS_DEBUG = false

const val NEW_URL = 1

const val ASTRO_FORTUNE_URL = 3

const val newUrl = "https://app-api.backend.example/"
const val debugUrl = "https://app-api.backend.example/"

// Throws UninitializedPropertyAccessException for an unknown host type
fun getHost(hostType: Int): String {
    lateinit var host: String
    when (hostType) {
        NEW_URL -> {
            host = newUrl
        }
        ASTRO_FORTUNE_URL -> {
            host = BaseJiSuUrl
        }
    }
    // Each base URL ends in a slash, which Retrofit's baseUrl requires.
    return host
}

//星象api
const val BaseJiSuUrl = "https://api.jisuapi.com/"
