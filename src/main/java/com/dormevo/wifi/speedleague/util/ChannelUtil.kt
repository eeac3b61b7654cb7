package com.dormevo.wifi.speedleague.util

import android.content.Context
import android.content.pm.PackageManager

/** The distribution channel: the manifest meta-data "UMENG_CHANNEL", else "official". */
object ChannelUtil {
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("UMENG_CHANNEL") ?: "official"
    }
}
