/*
 * Builds a WifiConnectionState snapshot of the current network from WifiUtils and GpsUtils
 * queries. When the active network reports CONNECTED, it fills in the SSID in one of three ways: a
 * cleaned name, a fixed phrase for an unknown SSID, or a fixed label when no SSID comes back.
 * Otherwise it returns a disconnected state with no network info.
 */
package app.speedtest.listener

import android.net.NetworkInfo
import android.os.Build

object ConnectionStateBuilder {
    fun buildConnectionState(): WifiConnectionState {
        val state = WifiConnectionState()
        val networkInfo = WifiUtils.activeNetworkInfo()
        // Only a fully CONNECTED detailed state counts; a null network or an intermediate state
        // such as CONNECTING takes the disconnected branch.
        if (networkInfo != null && networkInfo.detailedState == NetworkInfo.DetailedState.CONNECTED) {
            state.isConnected = true
            state.detailedState = NetworkInfo.DetailedState.CONNECTED
            state.wifiInfo = networkInfo
            val ssid = WifiUtils.currentSsid()
            if (ssid != null) {
                // contains is used rather than equality, so a bracketed value like "<unknown
                // ssid>" also lands in the else branch and is stored as the bare phrase.
                if (!ssid.contains("unknown ssid")) {
                    state.ssid = WifiUtils.removeQuotes(ssid)
                } else {
                    state.ssid = "unknown ssid"
                    // From Android 8 on the SSID is hidden while GPS is off
                    val isFine = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    // isSsidHidden is set only on API 26 and up with GPS off; below that it stays
                    // false.
                    if (isFine && !GpsUtils.isGpsEnabled()) {
                        state.isSsidHidden = true
                    }
                }
            } else {
                state.ssid = "未知WiFi"
            }
            state.isSecured = false
        } else {
            state.isConnected = false
            state.detailedState = NetworkInfo.DetailedState.DISCONNECTED
            state.wifiInfo = null
        }
        return state
    }
}
