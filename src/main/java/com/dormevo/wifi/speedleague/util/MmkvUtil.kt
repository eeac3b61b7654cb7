package com.dormevo.wifi.speedleague.util

import android.content.Context
import com.dormevo.wifi.speedleague.app.SLMyApplication

/**
 * Issue 3 part B's smallest key-value store (part A's MmkvUtil over MMKV replaces it at merge).
 */
object MmkvUtil {
    private fun prefs() = SLMyApplication.contextHolder.getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    fun set(key: String, value: String?) {
        prefs().edit().putString(key, value).apply()
    }

    fun getString(key: String): String? = prefs().getString(key, null)
}
