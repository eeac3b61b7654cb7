/*
 * Connects to, creates and removes saved wifi network profiles through the platform WifiManager.
 * connectNetwork first looks for a saved profile whose SSID matches once quotes are stripped, and
 * enables it. If there is none, parseCipherType maps the capabilities to a WifiCipherType, and
 * createConfiguration builds a profile that is then added and enabled. A false result from the
 * enable step shows a short failure toast. The shared instance is created lazily, so one
 * WifiManager handle serves every caller.
 */
package app.speedtest.listener

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.dormevo.wifi.speedleague.app.SLMyApplication
import com.dormevo.wifi.speedleague.util.ToastUtils
import com.dormevo.wifi.speedleague.util.YLogUtils

@SuppressLint("MissingPermission")
class WifiConfigManager() {

    /**
     * Taken from the application context, so the long-lived singleton does not hold an activity.
     */
    private val context: Context = SLMyApplication.contextHolder.applicationContext


    private val wifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    companion object {
        /**
         * SYNCHRONIZED lazy init means concurrent first callers all get the same single instance.
         */
        val instance: WifiConfigManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            WifiConfigManager()
        }
    }

    /**
     * Matching strips every double quote from the saved SSID, so a saved value "Home" in quotes
     * equals the plain ssid Home. A null ssid never matches and falls through to creating a
     * profile with an empty name.
     */
    @SuppressLint("MissingPermission")
    fun connectNetwork(ssid: String?, capabilities: String?, password: String? = null) {
        //获取当前已配置的Wifi列表
        //确定要连接的无线网络是否已在列表中
        val configuredNetworks = wifiManager.configuredNetworks

        var targetConfiguration: WifiConfiguration? = null;
        for (configuration in configuredNetworks) {
            val configSsid = configuration.SSID;
            if (configSsid.replace("\"", "") == ssid) {
                targetConfiguration = configuration;
                YLogUtils.e(configuration.SSID)
                break;
            }
        }

        var enabled = false
        if (targetConfiguration != null) {
            YLogUtils.e(targetConfiguration.networkId.toString())
            // The true argument disables other saved networks so the device joins this one.
            enabled = wifiManager.enableNetwork(targetConfiguration.networkId, true);
        } else {
            // Null password and capabilities become empty strings; empty capabilities parse as
            // WIFI_CIPHER_NO_PASS.
            var p = password ?: ""
            var cp = capabilities ?: ""
            val configuration = createConfiguration(
                ssid = ssid ?: "",
                password = p,
                cipherType = parseCipherType(cp),
            )
            // addNetwork returns -1 when the profile is rejected, and that id is still passed on
            // to enableNetwork.
            val addNetworkId = wifiManager.addNetwork(configuration);
            enabled = wifiManager.enableNetwork(addNetworkId, true)
        }



        // enabled only tells whether the enable request was accepted, not whether the connection
        // later succeeded.
        if (!enabled) {
            ToastUtils.showShort("连接失败")
        }
    }

    /**
     * Builds an unsaved WifiConfiguration for the given cipher type. Before that, it removes any
     * saved profile with exactly the same quoted SSID, so the later addNetwork does not sit beside
     * an older entry.
     */
    fun createConfiguration(
        ssid: String,
        password: String,
        cipherType: WifiCipherType
    ): WifiConfiguration {
        val config = WifiConfiguration();
        // Clearing all five bit sets starts the profile with no auth, cipher, key or protocol
        // options, so only the branch below decides them.
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // The platform expects a literal SSID wrapped in double quotes, e.g. Cafe becomes "Cafe"
        // with the quote characters included.
        config.SSID = "\"" + ssid + "\"";
        var tempConfig: WifiConfiguration? = null;

        for (existingConfig in wifiManager.configuredNetworks) {
            // Unlike connectNetwork, this compares the quoted form exactly, so a saved entry
            // stored in another form is not removed here.
            if (existingConfig.SSID.equals("\"" + ssid + "\"")) {
                tempConfig = existingConfig;
                YLogUtils.e(existingConfig.SSID)
                break;
            }
        }
        if (tempConfig != null) {
            wifiManager.removeNetwork(tempConfig.networkId);
            // Persists the removal before the new profile is filled in.
            wifiManager.saveConfiguration();
        }
        if (cipherType == WifiCipherType.WIFI_CIPHER_NO_PASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        } else if (cipherType == WifiCipherType.WIFI_CIPHER_WEP) {
            // WEP puts the quoted key in slot 0 and transmits with index 0, allowing both OPEN and
            // SHARED auth with no key management.
            config.hiddenSSID = true
            config.wepKeys[0] = "\"" + password + "\""
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            config.wepTxKeyIndex = 0
        } else if (cipherType == WifiCipherType.WIFI_CIPHER_WPA) {
            // The passphrase is quoted like the SSID, e.g. abc becomes "abc"; both TKIP and CCMP
            // are allowed as group and pairwise ciphers.
            config.preSharedKey = "\"" + password + "\""
            config.hiddenSSID = true
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            config.status = WifiConfiguration.Status.ENABLED
        }
        return config
    }

    /**
     * Checks run in order and the first match wins: [WEP] gives WEP, [WPA2-PSK-CCMP][ESS] gives
     * WPA, [WPS][ESS] with no PSK gives NO_PASS, and an empty string gives NO_PASS.
     */
    fun parseCipherType(capabilities: String): WifiCipherType {
        when {
            capabilities.contains("WEP") -> {
                return WifiCipherType.WIFI_CIPHER_WEP
            }

            capabilities.contains("PSK") -> {
                return WifiCipherType.WIFI_CIPHER_WPA
            }

            capabilities.contains("WPS") -> {
                return WifiCipherType.WIFI_CIPHER_NO_PASS
            }

            else -> return WifiCipherType.WIFI_CIPHER_NO_PASS
        }
    }


    /**
     * Finds a saved profile by the same quote-stripped SSID match as connectNetwork and removes
     * it; unlike createConfiguration, no saveConfiguration call follows.
     */
    @SuppressLint("MissingPermission")
    fun removeNetwork(ssid: String?, password: String?, remove: Boolean?) {
        //获取当前已配置的Wifi列表
        //确定要断开的无线网络是否已在列表中
        val configuredNetworks = wifiManager.configuredNetworks

        var targetConfiguration: WifiConfiguration? = null;
        for (configuration in configuredNetworks) {
            val configSsid = configuration.SSID;
            if (configSsid.replace("\"", "") == ssid) {
                targetConfiguration = configuration;
                YLogUtils.e(configuration.SSID)
                break;
            }
        }

        // remove must be non-null here or this throws; removal happens only when it is true and a
        // match exists.
        if (remove!! && targetConfiguration != null) {
            wifiManager.removeNetwork(targetConfiguration.networkId)
        }

    }
}
