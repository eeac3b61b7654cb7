/*
 * Holds process-wide wifi scan state and reports it to one registered WifiStateListener. register
 * must run first: it stores the listener, fetches the WifiManager once, and calls scanWifi when
 * wifi is on and location permission allows (plus GPS on API 26+ while the cache is empty).
 * scanWifi reads scan results, drops duplicate and empty SSIDs and builds sorted WifiInfo rows
 * through updateWifiList. wifiList is reused across scans, so the listener receives the same list
 * object each time.
 */
package app.speedtest.listener

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import com.dormevo.wifi.speedleague.app.SLMyApplication
import com.dormevo.wifi.speedleague.wificore.WifiInfo
import java.util.Collections

object WifiListManager {
    /**
     * Null until register runs; scanWifi and updateWifiList dereference it with !!, so calling
     * them first throws.
     */
    private var wifiManager: WifiManager? = null
    /**
     * Only one listener at a time: a later register replaces it, and unregister clears it only for
     * the same instance.
     */
    private var listener: WifiStateListener? = null
    private val wifiList = mutableListOf<WifiInfo>()

    /**
     * Linear search that skips empty SSIDs, so an empty ssid argument never matches.
     */
    fun containsSsid(scanResults: List<ScanResult>, ssid: String): Boolean {
        scanResults.forEach {
            if (!TextUtils.isEmpty(it.SSID) && it.SSID == ssid) {
                return true
            }
        }
        return false;
    }

    fun scanWifi() {
        // startScan only requests a scan; the scanResults read next are whatever results the
        // manager already holds.
        wifiManager!!.startScan()
        val scanResults = wifiManager!!.scanResults;
        val uniqueList = filterDuplicateSsid(scanResults);
        Log.e("wifi list ", "refresh = $uniqueList")
        // An empty filtered result sends a fresh empty list and leaves wifiList holding the
        // previous rows.
        if (uniqueList.isEmpty()) {
            listener!!.onWiFiListChange(mutableListOf<WifiInfo>())
        } else {
            updateWifiList(uniqueList)
            listener!!.onWiFiListChange(wifiList)
        }
    }

    //拼装WifiInfo数据集合
    fun updateWifiList(list: List<ScanResult>) {
        var listTemp = mutableListOf<WifiInfo>()
        val connectWifi = wifiManager!!.connectionInfo
        list.forEach { sr: ScanResult ->
            var wifiModel = WifiInfo()
            wifiModel.ssid = sr.SSID
            wifiModel.state = "无效字段"
            var capabilities = sr.capabilities
            wifiModel.capabilities = capabilities
            // calculateSignalLevel buckets the RSSI into 0..n-1, so level runs 0..4 and speed
            // 0..99, with the strongest signals giving 4 and 99.
            wifiModel.level = WifiManager.calculateSignalLevel(sr.level, 5)
            wifiModel.speed = WifiManager.calculateSignalLevel(sr.level, 100)
            wifiModel.frequency = sr.frequency
            wifiModel.scanResult = sr

            var sb = StringBuilder()
            // WPA is tested before WEP and also matches WPA2, e.g. [WPA2-PSK-CCMP] is listed as
            // WPA/WPA2; anything carrying neither tag is listed as open.
            if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
                wifiModel.bssid = "需要密码的WIFI"
                sb.append("WPA/WPA2")
            } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {

                wifiModel.bssid = "需要密码的WIFI"
                sb.append("WEP")
            } else {
                wifiModel.bssid = "无需密码的WIFI"
                sb.append("开放WIFI")
            }

            wifiModel.connected = true
            wifiModel.encryption = sb.toString()
            listTemp.add(wifiModel)

            // Marks the row for the network the device is fully associated with: the SSIDs must
            // match after quote removal and the supplicant state must be COMPLETED.
            if (connectWifi != null && sr.SSID == WifiUtils.removeQuotes(connectWifi.ssid) && connectWifi.supplicantState == SupplicantState.COMPLETED) {
                wifiModel.favorite = true
            } else {
                wifiModel.favorite = false
            }
            wifiModel.ipAddress = sr.BSSID
            // Ordering comes from WifiInfo's own compareTo.
            Collections.sort(listTemp)
        }
        // The cache is replaced only after every row is built.
        wifiList.clear()
        wifiList.addAll(listTemp)
    }

    fun register(context: Context, wiFiObserver: WifiStateListener) {
        listener = wiFiObserver;

        if (wifiManager == null) {
            wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager;
        }
        if (wifiManager!!.isWifiEnabled) {
            listener!!.onWifiStateChange(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    // With an empty cache on API 26+ and GPS off, this reports onGpsPermissionDeny
                    // instead of scanning; once rows are cached, later registers scan without the
                    // GPS check.
                    if (wifiList.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!GpsUtils.isGpsEnabled()) {
                            listener!!.onGpsPermissionDeny();
                        } else {
                            scanWifi();
                        }
                    } else {
                        scanWifi();
                    }
                } else {
                    listener!!.onLocationPermissionDeny();
                }
            } else {
                scanWifi();
            }
        } else {
            // With wifi off, nothing is scanned and wifiList is left as it was.
            wiFiObserver.onWifiStateChange(false);
        }
    }

    fun unregister(wiFiObserver: WifiStateListener) {
        if (listener === wiFiObserver) {
            listener = null
        }
    }

    /**
     * Every permission must be granted; with no arguments it returns true.
     */
    fun checkPermissions(vararg permissions: String): Boolean {
        permissions.forEach { p: String ->
            if (!hasPermission(p)) {
                return false;
            }
        }
        return true;
    }

    fun hasPermission(permission: String): Boolean {
        // Below API 23 permissions are granted at install, so this returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(
                SLMyApplication.contextHolder,
                permission
            ) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Keeps the first ScanResult for each non-empty SSID in scan order, e.g. [A at -70, B, A at
     * -50] becomes [A at -70, B]. The nested containsSsid makes this quadratic.
     */
    fun filterDuplicateSsid(scanResults: List<ScanResult>): List<ScanResult> {
        var uniqueList: MutableList<ScanResult> = ArrayList<ScanResult>()
        scanResults.forEach { sr: ScanResult ->
            if (!TextUtils.isEmpty(sr.SSID)) {
                if (!containsSsid(uniqueList, sr.SSID)) {
                    uniqueList.add(sr)
                }
            }
        }
        return uniqueList
    }
}
