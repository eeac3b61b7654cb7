package com.dormevo.wifi.speedleague.ui.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.speedtest.listener.WifiConfigManager
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.dialog.UpdateDialogSL
import com.dormevo.wifi.speedleague.wificore.WifiInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WifiFragmentSLTest : WifiTabTestBase() {

    private fun ssids(fragment: WifiFragmentSL) =
        rows(fragment.requireView().find(R.id.rv_wifi_list)).map { it.find<TextView>(R.id.ssid).text.toString() }

    private fun visible(fragment: WifiFragmentSL, id: Int) = fragment.requireView().find<View>(id).visibility == View.VISIBLE

    @Test
    fun listShowsEachNetworkOnceWithHeaderAndOpensDetail() {
        grantLocation()
        scan("Office", "Home", "Cafe", "Office")
        connectTo("Home")
        val (_, fragment) = host()
        val view = fragment.requireView()

        val rows = rows(view.find(R.id.rv_wifi_list))
        assertEquals(listOf("Home", "Office", "Cafe"), ssids(fragment))
        assertEquals(listOf("已连接", "连接", "连接"), rows.map { it.find<TextView>(R.id.isConnected).text.toString() })
        waitFor { rows.all { it.find<ImageView>(R.id.signal).drawable != null } && view.find<ImageView>(R.id.iv_wifi_now).drawable != null }
        rows.forEach { assertNotNull(it.find<ImageView>(R.id.signal).drawable) }
        assertNotNull(view.find<ImageView>(R.id.iv_wifi_now).drawable)
        assertEquals("Home", view.find<TextView>(R.id.tv_wifi_name).text)
        assertEquals("${view.find<ProgressBar>(R.id.rb_strength).progress}%", view.find<TextView>(R.id.tv_wifi_strength).text)

        rows[1].performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(WifiDetailActivitySL::class.java.name, detail.component!!.className)
        assertEquals("Office", detail.getParcelableExtra<WifiInfo>("wifi_info")!!.ssid)
        view.find<ImageView>(R.id.iv_wifi_now).performClick()
        assertEquals("Home", shadowOf(app).nextStartedActivity.getParcelableExtra<WifiInfo>("wifi_info")!!.ssid)
    }

    @Test
    fun wifiOffPanelTurnsWifiOnAndListAppearsOnBroadcast() {
        grantLocation()
        scan("Home", "Cafe")
        wifi.setWifiEnabled(false)
        val (_, fragment) = host()
        assertTrue(visible(fragment, R.id.ll_wifi_no_open))
        assertTrue(!visible(fragment, R.id.ll_wifi_list))

        fragment.requireView().find<TextView>(R.id.tv_wifi_open).performClick()
        assertTrue(wifi.isWifiEnabled)
        app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
        idle(600)

        assertTrue(visible(fragment, R.id.ll_wifi_list) && !visible(fragment, R.id.ll_wifi_no_open))
        assertEquals(listOf("Home", "Cafe"), ssids(fragment))
    }

    @Test
    fun locationPanelAsksPermissionRefusalToastsGrantScans() {
        scan("Home")
        val (activity, fragment) = host()
        assertTrue(visible(fragment, R.id.ll_wifi_no_loca) && !visible(fragment, R.id.ll_wifi_list))

        fun answer(result: Int) {
            fragment.requireView().find<TextView>(R.id.tv_wifi_loca).performClick()
            assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
            if (result == PackageManager.PERMISSION_GRANTED) grantLocation()
            val request = shadowOf(activity).nextStartedActivityForResult.intent
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result)))
            idle(600)
        }
        answer(PackageManager.PERMISSION_DENIED)
        assertEquals("App需要授予定位权限扫描附近WiFi", ShadowToast.getTextOfLatestToast())
        answer(PackageManager.PERMISSION_GRANTED)
        assertTrue(visible(fragment, R.id.ll_wifi_list) && !visible(fragment, R.id.ll_wifi_no_loca))
        assertEquals(listOf("Home"), ssids(fragment))
    }

    @Test
    fun gpsOffShowsDialogWhoseButtonOpensLocationSettings() {
        grantLocation(gpsOn = false)
        host()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.mTv).performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun pullToRefreshAndRefreshIconRescan() {
        grantLocation()
        scan("Home")
        val (_, fragment) = host()
        assertEquals(listOf("Home"), ssids(fragment))

        scan("Home", "Cafe")
        fragment.requireView().find<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        idle(2000)
        assertEquals(listOf("Home", "Cafe"), ssids(fragment))

        scan("Home", "Cafe", "Office")
        fragment.requireView().find<ImageView>(R.id.iv_wifi_refresh).performClick()
        idle(1500)
        assertEquals(listOf("Home", "Cafe", "Office"), ssids(fragment))
    }

    @Test
    fun updateDialogOnlyForNewerVersionAndDownloadsThenInstalls() {
        val job = WifiFragmentSL::class.java.getDeclaredField("updateJob").apply { isAccessible = true }
        val (_, current) = host()
        waitFor { (job.get(current) as Job).isCompleted }
        assertTrue(ShadowDialog.getLatestDialog() !is UpdateDialogSL)

        startBackend(newerVersion = true)
        host()
        waitFor { ShadowDialog.getLatestDialog() is UpdateDialogSL }
        val dialog = ShadowDialog.getLatestDialog() as UpdateDialogSL
        assertEquals("发现新版本 V1.0.1", dialog.findViewById<TextView>(R.id.tv_update_version).text)
        val sure = dialog.findViewById<TextView>(R.id.tv_update_sure)
        sure.performClick()
        waitFor { sure.text == "立即安装" }
        assertEquals(100, dialog.findViewById<ProgressBar>(R.id.pb_update).progress)
        assertEquals(64 * 1024L, dialog.apkFile.length())
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun detailConnectsWithPasswordOrForgetsThenTabRescans() {
        grantLocation()
        scan("Home")
        val (_, fragment) = host()
        rows(fragment.requireView().find(R.id.rv_wifi_list))[0].performClick()
        val intent = shadowOf(app).nextStartedActivity

        scan("Home", "Cafe")
        val detail = Robolectric.buildActivity(WifiDetailActivitySL::class.java, intent).setup().get()
        detail.findViewById<EditText>(R.id.et_detail_password).setText("secret12")
        detail.findViewById<TextView>(R.id.tv_detail_connect).performClick()
        // WifiConfigManager is a process-wide singleton: it keeps the WifiManager of the first test's application.
        val configs = WifiConfigManager.instance.let { m -> WifiConfigManager::class.java.getDeclaredField("wifiManager").apply { isAccessible = true }.get(m) as WifiManager }
        val config = configs.configuredNetworks.single()
        assertEquals("\"Home\"" to "\"secret12\"", config.SSID to config.preSharedKey)
        assertEquals(config.networkId, shadowOf(configs).lastEnabledNetwork.first)
        assertTrue(detail.isFinishing)
        idle(600)
        assertEquals(listOf("Home", "Cafe"), ssids(fragment))

        val again = Robolectric.buildActivity(WifiDetailActivitySL::class.java, intent).setup().get()
        again.findViewById<TextView>(R.id.tv_detail_forget).performClick()
        assertTrue(configs.configuredNetworks.isEmpty())
    }
}
