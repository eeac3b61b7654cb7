package com.dormevo.wifi.speedleague.util

import android.widget.Toast
import com.dormevo.wifi.speedleague.app.SLMyApplication

/** Application-context toasts. */
object ToastUtils {
    fun showShort(text: CharSequence) {
        Toast.makeText(SLMyApplication.contextHolder, text, Toast.LENGTH_SHORT).show()
    }

    fun showLong(text: CharSequence) {
        Toast.makeText(SLMyApplication.contextHolder, text, Toast.LENGTH_LONG).show()
    }
}
