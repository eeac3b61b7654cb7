/*
 * Hosts the speed-test tab in a bare AppCompatActivity and checks its idle readouts, the
 * no-network toast and a full run against a local stub backend. Each test first stores a Wi-Fi
 * name in WifiNameCache and then adds a fresh fragment. The full run saves one history entry and
 * starts the result screen. That screen's fields are compared with what the tab showed and what
 * was saved.
 */
package com.dormevo.wifi.speedleague.ui.netspeed

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.speedtest.cache.WifiNameCache
import com.dormevo.wifi.speedleague.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NetSpeedFragmentSLTest {
    /**
     * JUnit creates a new test object for each test, so each test gets its own host activity.
     */
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun tab(): NetSpeedFragmentSL {
        // Stored before the fragment is added, so the name is already there when the view is first
        // filled.
        WifiNameCache.getInstance().saveWifiName("HomeWifi")
        val tab = NetSpeedFragmentSL()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        return tab
    }

    private fun text(tab: NetSpeedFragmentSL, id: Int) = tab.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun showsWifiNameAndZeroedReadouts() {
        val tab = tab()
        assertEquals("HomeWifi", text(tab, R.id.tv_wifi_name))
        for (id in listOf(R.id.tv_speed, R.id.tv_nds, R.id.tv_up_speed, R.id.tv_down_speed)) assertEquals("0", text(tab, id))
        assertEquals("开始测速", text(tab, R.id.tv_start))
    }

    @Test
    fun startWithoutNetworkAsksToConnect() {
        val tab = tab()
        shadowOf(host.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        tab.requireView().findViewById<TextView>(R.id.tv_start).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("当前无网络，请连接网络", ShadowToast.getTextOfLatestToast())
        assertEquals("开始测速", text(tab, R.id.tv_start))
    }

    @Test
    fun speedTestRunsSavesTheResultAndOpensIt() {
        System.setProperty("speedleague.server", "http://127.0.0.1:" + BackendServer.start(0))
        val tab = tab()
        val start = tab.requireView().findViewById<TextView>(R.id.tv_start)
        start.performClick()
        assertEquals("测速中...", start.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        // A second click during the run must not stop or restart it, so the label stays on the
        // running text.
        start.performClick()
        assertEquals("测速中...", start.text.toString())

        val shadowHost = shadowOf(host)
        var latency = "0"
        var speed = "0"
        val end = System.currentTimeMillis() + 30_000
        // Polls for up to 30 seconds of real time until the result screen is started. Each round
        // advances the main looper by 100 ms and sleeps 50 ms so background work can progress.
        while (shadowHost.peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The readouts return to 0 once the run ends, so the last non-zero values are kept for
            // comparison with the saved entry.
            if (text(tab, R.id.tv_speed) != "0") {
                latency = text(tab, R.id.tv_nds)
                speed = text(tab, R.id.tv_speed)
            }
            Thread.sleep(50)
        }
        // Latency is either a positive integer or exactly 0.00. The speed needs two decimals and
        // must not be zero.
        assertTrue(latency, latency.matches(Regex("[1-9]\\d*|0\\.00")))
        assertTrue(speed, speed.matches(Regex("\\d+\\.\\d\\d")) && speed != "0.00")
        assertEquals("测速完成", ShadowToast.getTextOfLatestToast())

        val saved = NetSpeedHistoryUtils.getHistoryList().single()
        assertEquals("HomeWifi", saved.wifiName)
        assertEquals(latency, saved.nds)
        assertEquals(speed, saved.downSpeed)
        assertTrue(saved.upSpeed, saved.upSpeed.matches(Regex("\\d+\\.\\d\\d")) && saved.upSpeed != "0.00")
        assertEquals(android.os.Build.MODEL, saved.deviceName)
        assertTrue(saved.createTime, saved.createTime.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))
        assertEquals("0", text(tab, R.id.tv_speed))
        assertEquals("开始测速", text(tab, R.id.tv_start))

        // nextStartedActivity pops the intent that ended the polling loop, so the last check finds
        // no other started screen.
        val result = Robolectric.buildActivity(NetSpeedFinishActivitySL::class.java, shadowHost.nextStartedActivity).setup().get()
        assertEquals("HomeWifi", result.findViewById<TextView>(R.id.tv_wifi_name).text.toString())
        assertEquals(speed, result.findViewById<TextView>(R.id.tv_up_speed).text.toString())
        assertEquals(saved.upSpeed, result.findViewById<TextView>(R.id.tv_down_speed).text.toString())
        assertEquals(latency, result.findViewById<TextView>(R.id.tv_nds).text.toString())
        assertEquals(saved.createTime, result.findViewById<TextView>(R.id.tv_create_time).text.toString())
        assertEquals(saved.deviceName, result.findViewById<TextView>(R.id.tv_device_model).text.toString())
        assertNull(shadowHost.nextStartedActivity)
    }
}
