package com.dormevo.wifi.speedleague.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Draws the screens under a transparent status bar: title views get the status bar's height as
 * extra top padding, and dark mode turns the status-bar icons dark.
 */
object StatusBarUtil {
    private fun statusBarHeight(context: Context): Int {
        // The system dimen is looked up by name; a missing resource gives 0, so no padding is
        // added.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun setPaddingSmart(context: Context, view: View) {
        val height = statusBarHeight(context)
        val lp = view.layoutParams
        // A fixed height grows by the same amount, so the content keeps its room. wrap_content and
        // match_parent are negative and stay as they are.
        if (lp != null && lp.height > 0) lp.height += height
        // Each call adds the height again, so a view must be padded only once.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    fun darkMode(activity: Activity, dark: Boolean = true) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // LAYOUT_FULLSCREEN draws the content under the status bar, which is why title views need
        // setPaddingSmart.
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // A light status bar means dark icons, for screens with a light top.
        if (dark) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = flags
    }
}
