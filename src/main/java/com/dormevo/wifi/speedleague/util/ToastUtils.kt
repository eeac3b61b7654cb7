package com.dormevo.wifi.speedleague.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.dormevo.wifi.speedleague.app.SLMyApplication

/** Toasts on the application context, shown on the main thread. */
object ToastUtils {
    fun showShort(text: CharSequence) = show(text, Toast.LENGTH_SHORT)

    fun showLong(text: CharSequence) = show(text, Toast.LENGTH_LONG)

    private fun show(text: CharSequence, duration: Int) {
        // A Toast must be built on a Looper thread; posting to the main looper lets any thread
        // call this.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(SLMyApplication.contextHolder, text, duration).show()
        }
    }
}
