/*
 * Callbacks for Wi-Fi events: a changed network list, the radio turning on or off, and denied
 * location or GPS permission.
 */
package app.speedtest.listener;

import com.dormevo.wifi.speedleague.wificore.WifiInfo;

import java.util.List;

public interface WifiStateListener {
    void onWiFiListChange(List<WifiInfo> newList);

    void onWifiStateChange(boolean isOpen);

    void onLocationPermissionDeny();

    void onGpsPermissionDeny();
}
