/*
 * Callback fired when wifi has been switched on.
 */
package app.speedtest.listener

interface WifiSwitchListener {
    fun wifiSwitchOpen()
}
