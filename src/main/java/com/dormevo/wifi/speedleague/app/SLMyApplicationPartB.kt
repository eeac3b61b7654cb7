package com.dormevo.wifi.speedleague.app

import android.app.Application
import android.content.Context
import kotlin.properties.Delegates

/**
 * Issue 3 part B only: the smallest SLMyApplication (its context holder) so the Wi-Fi and
 * speed-test code compiles before part A's SLMyApplication.kt does. Delete this file when part A's
 * SLMyApplication.kt (with contextHolder) is merged.
 */
class SLMyApplication : Application() {
    companion object {
        var contextHolder: Context by Delegates.notNull()
    }

    override fun onCreate() {
        super.onCreate()
        contextHolder = applicationContext
    }
}
