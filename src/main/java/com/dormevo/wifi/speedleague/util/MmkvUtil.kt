package com.dormevo.wifi.speedleague.util

import com.tencent.mmkv.MMKV

/** Key-value store over MMKV's default instance (MMKV is initialised in SLMyApplication). */
object MmkvUtil {
    fun set(key: String, value: Any?) {
        if (value is Boolean) MMKV.defaultMMKV().encode(key, value)
        else MMKV.defaultMMKV().encode(key, value?.toString())
    }

    fun getString(key: String): String? = MMKV.defaultMMKV().decodeString(key)
}
