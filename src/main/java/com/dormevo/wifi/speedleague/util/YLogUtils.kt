package com.dormevo.wifi.speedleague.util

import android.util.Log

object YLogUtils {
    private const val TAG = "YLog"

    fun e(msg: String?) {
        // Log refuses a null message, so null is logged as the text "null".
        Log.e(TAG, msg ?: "null")
    }
}
