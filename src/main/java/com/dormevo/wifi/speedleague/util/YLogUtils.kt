package com.dormevo.wifi.speedleague.util

import android.util.Log

/** Error-level log lines under one tag. */
object YLogUtils {
    fun e(msg: String) {
        Log.e("YLogUtils", msg)
    }
}
