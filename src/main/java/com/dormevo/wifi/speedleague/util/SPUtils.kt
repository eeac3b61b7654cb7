package com.dormevo.wifi.speedleague.util

import android.content.Context
import android.content.SharedPreferences
import com.dormevo.wifi.speedleague.app.SLMyApplication

/** SharedPreferences wrapper; getInstance() uses the store "spUtils". */
class SPUtils private constructor(private val sp: SharedPreferences) {
    companion object {
        @JvmStatic
        fun getInstance(): SPUtils = getInstance("spUtils")

        /**
         * Every call wraps a fresh SPUtils, but the platform hands back the same SharedPreferences
         * for the same name.
         */
        @JvmStatic
        fun getInstance(spName: String): SPUtils =
            SPUtils(SLMyApplication.contextHolder.getSharedPreferences(spName, Context.MODE_PRIVATE))
    }

    /**
     * apply writes to disk in the background; a read right after still sees the new value.
     */
    fun put(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    /**
     * A key that was never stored reads as 0.
     */
    fun getLong(key: String): Long = sp.getLong(key, 0L)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = sp.getBoolean(key, defaultValue)
}
