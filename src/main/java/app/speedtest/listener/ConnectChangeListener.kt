/*
 * Callback contract that receives a wifi name when the connection changes.
 */
package app.speedtest.listener

interface ConnectChangeListener {
    fun connectChange(wifiName:String)
}
