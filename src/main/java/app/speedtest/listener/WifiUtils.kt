package app.speedtest.listener

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import com.dormevo.wifi.speedleague.app.SLMyApplication

/**
 * The active network and the connected Wi-Fi's SSID, read through the application context.
 */
object WifiUtils {
    @SuppressLint("MissingPermission")
    fun activeNetworkInfo(): NetworkInfo? {
        val cm = SLMyApplication.contextHolder.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo
    }

    fun currentSsid(): String? {
        val wm = SLMyApplication.contextHolder.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wm.connectionInfo?.ssid
    }

    fun removeQuotes(s: String?): String {
        if (s == null) return ""
        return if (s.length >= 2 && s.startsWith("\"") && s.endsWith("\"")) s.substring(1, s.length - 1) else s
    }
}
