/*
 * Watches wifi on/off broadcasts and tells a WifiSwitchListener once wifi has turned on.
 * Construction registers the receiver at once, so a null context registers nothing. On the first
 * ENABLED broadcast it calls wifiSwitchOpen and unregisters itself, so each monitor reports only
 * once.
 */
package app.speedtest.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.util.Log

class WifiStateMonitor(var context: Context? = null, var listener: WifiSwitchListener? = null) {

    private var receiver: BroadcastReceiver? = null


    init {
        registerReceiver()
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        context?.registerReceiver(getReceiver(), intentFilter)
    }

    /**
     * Creates the receiver on first use under a class lock and returns that same instance
     * afterwards, so register and unregister refer to one object.
     */
    fun getReceiver(): BroadcastReceiver {
        if (null == receiver) {
            synchronized(WifiStateReceiver::class.java) {
                if (null == receiver) {
                    receiver = WifiStateReceiver()
                }
            }
        }
        return receiver!!
    }


    /**
     * Exceptions are swallowed, so calling this when the receiver is no longer registered, as
     * after the self-unregister on ENABLED, has no visible effect.
     */
    fun unregister() {
        receiver?.let {
            try {
                context?.unregisterReceiver(receiver)
            } catch (e: Exception) {
            }
        }

    }

    inner class WifiStateReceiver : BroadcastReceiver() {
        override fun onReceive(receiverContext: Context?, intent: Intent) {
            // A missing extra reads as 0, the value of WIFI_STATE_DISABLING, so it falls into a
            // no-op branch.
            val wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
            Log.e("wifi change ", "status =" + wifiState)
            when (wifiState) {
                WifiManager.WIFI_STATE_ENABLING -> {}
                WifiManager.WIFI_STATE_ENABLED -> {
                    // The listener is notified before unregistering, so later broadcasts no longer
                    // reach this monitor.
                    listener?.wifiSwitchOpen()
                    unregister()
                }

                WifiManager.WIFI_STATE_DISABLING -> {

                }

                WifiManager.WIFI_STATE_DISABLED -> {

                }
            }
        }
    }
}
