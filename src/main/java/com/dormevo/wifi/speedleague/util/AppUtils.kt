package com.dormevo.wifi.speedleague.util

import com.dormevo.wifi.speedleague.app.SLMyApplication

object AppUtils {
    /** The installed versionName, e.g. "1.0.0". */
    fun getAppVersionName(): String {
        val context = SLMyApplication.contextHolder
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
