/*
 * Exercises the wifi helpers under Robolectric with shadowed system services. One test drives
 * WifiListManager.register through three stages: wifi off, wifi on without location access, and a
 * full scan, checking the listener callbacks and the list it builds. The others check
 * ConnectionStateBuilder against a shadowed active wifi network, and WifiConfigManager adding,
 * enabling and removing a saved network.
 */
package app.speedtest.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;

import com.dormevo.wifi.speedleague.wificore.WifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiListManagerTest {
    private Application app;
    private WifiManager wifi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    private void connectTo(String ssid) {
        // Fakes an association with the given SSID; the COMPLETED supplicant state marks the
        // connection as finished.
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void registerReportsStatesAndBuildsListConnectedFirst() {
        List<String> events = new ArrayList<>();
        List<String> ssids = new ArrayList<>();
        // Each listed network is recorded as its SSID with a trailing * when flagged favorite;
        // state callbacks go to events.
        WifiStateListener listener = new WifiStateListener() {
            public void onWiFiListChange(List<WifiInfo> list) {
                for (WifiInfo i : list) ssids.add(i.getSsid() + (i.getFavorite() ? "*" : ""));
            }
            public void onWifiStateChange(boolean isOpen) { events.add("wifi " + isOpen); }
            public void onLocationPermissionDeny() { events.add("no location"); }
            public void onGpsPermissionDeny() { events.add("gps off"); }
        };

        wifi.setWifiEnabled(false);
        WifiListManager.INSTANCE.register(app, listener);
        wifi.setWifiEnabled(true);
        WifiListManager.INSTANCE.register(app, listener);
        // With wifi off, register reported only the off state; with wifi on it went on to the
        // location check and reported the missing permission.
        assertEquals(Arrays.asList("wifi false", "wifi true", "no location"), events);

        // Granting both location permissions and enabling the GPS provider prepares the third
        // register to build the scan list.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Five results: Office twice at -60 and -80 dBm, one with an empty SSID, Cafe and Home.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Office", "00:00:00:00:00:01", "[WPA2-PSK-CCMP]", -60, 2412),
                ShadowScanResult.newInstance("Home", "00:00:00:00:00:02", "[WPA2-PSK-CCMP]", -70, 2412),
                ShadowScanResult.newInstance("", "00:00:00:00:00:03", "[ESS]", -30, 2412),
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:04", "[ESS]", -40, 2412),
                ShadowScanResult.newInstance("Office", "00:00:00:00:00:05", "[WPA2-PSK-CCMP]", -80, 2412)));
        connectTo("Home");
        WifiListManager.INSTANCE.register(app, listener);

        // The connected Home comes first and is the only entry flagged favorite.
        assertEquals("Home*", ssids.get(0));
        assertEquals(new HashSet<>(Arrays.asList("Home*", "Cafe", "Office")), new HashSet<>(ssids));
        // Three entries means the empty SSID was dropped and the two Office results were merged
        // into one.
        assertEquals(3, ssids.size());
    }

    @Test
    public void connectionStateReadsConnectedSsid() {
        // An active, connected network of wifi type, paired with the Home association below.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        connectTo("Home");

        WifiConnectionState state = ConnectionStateBuilder.INSTANCE.buildConnectionState();

        assertTrue(state.isConnected());
        assertEquals("Home", state.getSsid());
    }

    @Test
    public void connectNetworkAddsAndEnablesAndRemoveNetworkRemoves() {
        WifiConfigManager manager = WifiConfigManager.Companion.getInstance();

        manager.connectNetwork("Home", "[WPA2-PSK-CCMP][ESS]", "secret12");

        List<WifiConfiguration> configs = wifi.getConfiguredNetworks();
        assertEquals(1, configs.size());
        // WifiConfiguration keeps the SSID and the passphrase in double quotes.
        assertEquals("\"Home\"", configs.get(0).SSID);
        assertEquals("\"secret12\"", configs.get(0).preSharedKey);
        // The last network handed to enableNetwork must be the one just added.
        assertEquals(configs.get(0).networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);

        manager.removeNetwork("Home", null, true);

        assertTrue(wifi.getConfiguredNetworks().isEmpty());
    }
}
