package com.dormevo.wifi.speedleague.ui.main

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.speedtest.listener.WifiListManager
import com.qw.soul.permission.InitProvider
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo
import stubs.backend.BackendServer
import java.io.File
import java.nio.file.Files

/** The Wi-Fi tab hosted in a plain activity, with the backend stand-in and a shadowed Wi-Fi. */
abstract class WifiTabTestBase {
    lateinit var app: Application
    lateinit var wifi: WifiManager

    @Before
    fun setUpWifi() {
        app = RuntimeEnvironment.getApplication()
        wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // WifiListManager is a process-wide object: drop what an earlier test left in it.
        for (name in listOf("wifiManager", "listener")) {
            WifiListManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        (WifiListManager::class.java.getDeclaredField("wifiList").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        startBackend(newerVersion = false)
        // Robolectric does not install the manifest's providers; SoulPermission's is set up as a device would.
        Robolectric.setupContentProvider(InitProvider::class.java)
    }

    @After
    fun stopBackend() {
        BackendServer.stop()
        System.clearProperty("speedleague.server")
    }

    fun startBackend(newerVersion: Boolean) {
        val dir = Files.createTempDirectory("backend").toFile()
        val data = BackendServer::class.java.getResourceAsStream("data.json")!!.readBytes().toString(Charsets.UTF_8)
        File(dir, "data.json").writeText(if (newerVersion) data else data.replace("1.0.1", "1.0.0"))
        System.setProperty("speedleague.server", "http://127.0.0.1:" + BackendServer.start(0, dir))
    }

    fun grantLocation(gpsOn: Boolean = true) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn)
    }

    fun scan(vararg ssids: String) {
        shadowOf(wifi).setScanResults(ssids.mapIndexed { i, s ->
            ShadowScanResult.newInstance(s, "00:00:00:00:00:0$i", "[WPA2-PSK-CCMP]", -50 - 10 * i, 2412)
        })
    }

    fun connectTo(ssid: String) {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED)
        shadowOf(wifi).setConnectionInfo(info)
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    fun host(): Pair<AppCompatActivity, WifiFragmentSL> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WifiFragmentSL()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle(600)
        return activity to fragment
    }

    /** Runs the main looper for [ms] of its clock, letting background threads hand back results. */
    fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle(20)
        }
    }

    fun <T : View> View.find(id: Int): T = findViewById(id)

    fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}
