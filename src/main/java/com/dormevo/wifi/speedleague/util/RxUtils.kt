package com.dormevo.wifi.speedleague.util

import android.os.SystemClock
import android.view.View

/**
 * Click listening with a debounce: a second click on the same view within a second is dropped.
 */
object RxUtils {
    interface OnEvent {
        fun onEventClick()
    }

    fun doubleClick(view: View, onEvent: OnEvent) {
        // Each call keeps its own last time, so this debounce covers one view only.
        // elapsedRealtime ignores wall-clock changes, and 0 means no click has passed yet.
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= 1000) {
                last = now
                onEvent.onEventClick()
            }
        }
    }
}
