/*
 * Three security kinds a network is mapped to when building a profile.
 */
package app.speedtest.listener

enum class WifiCipherType {
    WIFI_CIPHER_WEP,
    WIFI_CIPHER_WPA,
    WIFI_CIPHER_NO_PASS
}
