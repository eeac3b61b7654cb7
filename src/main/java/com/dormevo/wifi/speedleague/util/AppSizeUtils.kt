package com.dormevo.wifi.speedleague.util

object AppSizeUtils {
    /** True when publishVersion is newer than appVersion, comparing dot-separated numbers ("1.0.10" > "1.0.9"). */
    fun isUpdata(appVersion: String, publishVersion: String): Boolean {
        val app = appVersion.split(".")
        val publish = publishVersion.split(".")
        for (i in 0 until maxOf(app.size, publish.size)) {
            val a = app.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val p = publish.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (p != a) return p > a
        }
        return false
    }
}
