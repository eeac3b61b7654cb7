package com.dormevo.wifi.speedleague.ui.web

import android.content.Context
import android.content.Intent
import com.dormevo.wifi.speedleague.util.MmkvUtil

/**
 * Opens an agreement page: the URL stored under [key] by the splash's agreement list, titled [title].
 */
object WebHelperTT {
    fun showWeb(context: Context, key: String, title: String, type: Int = 0) {
        context.startActivity(
            Intent(context, WebActivityTT::class.java)
                .putExtra("url", MmkvUtil.getString(key))
                .putExtra("title", title)
                .putExtra("type", type)
        )
    }
}
