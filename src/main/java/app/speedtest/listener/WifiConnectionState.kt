/*
 * Mutable holder for one wifi connection snapshot, filled by ConnectionStateBuilder; toString
 * prints five fields and leaves out isSsidHidden and isSecured.
 */
package app.speedtest.listener

import android.net.NetworkInfo

class WifiConnectionState() {
    var isConnected: Boolean = false
    var detailedState: NetworkInfo.DetailedState? = null
    var wifiInfo: NetworkInfo? = null
    var ssid: String? = null
    /**
     * ConnectionStateBuilder never sets bssid, so it stays null in its snapshots.
     */
    var bssid: String? = null
    var isSsidHidden: Boolean = false
    var isSecured: Boolean = false

    override fun toString(): String {
        val sb = StringBuffer()
            .append("isConnected : ${isConnected}")
            .append(" detailedState : $detailedState")
            .append(" wifiInfo : $wifiInfo")
            .append(" ssid : $ssid")
            .append(" bssid : $bssid")
        return sb.toString()
    }

}
