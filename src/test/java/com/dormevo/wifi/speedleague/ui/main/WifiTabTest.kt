/*
 * Exercises the Wi-Fi tab fragment WifiFragmentSL under Robolectric, along with the screens it
 * opens: network detail, the password book, the security scan, the speed test and the update
 * dialog. The shadowed WifiManager, location, connectivity and permission state stand in for the
 * device. A BackendServer started on a temp copy of data.json provides the backend, and the app
 * finds its port through the speedleague.server system property. Each test seeds scans and
 * permissions first, then hosts the fragment with host(), then reads list rows through rows().
 * Work finished on other threads is awaited with waitFor, which alternates real sleeps with idling
 * the paused main looper so the callbacks those threads post actually run.
 */
package com.dormevo.wifi.speedleague.ui.main

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.*
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.speedtest.listener.WifiConfigManager
import app.speedtest.listener.WifiListManager
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.dialog.UpdateDialogSL
import com.dormevo.wifi.speedleague.ui.netspeed.NetSpeedActivitySL
import com.dormevo.wifi.speedleague.wificore.WifiInfo
import com.qw.soul.permission.InitProvider
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import stubs.backend.BackendServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.time.Duration
import java.util.concurrent.CountDownLatch

/** The Wi-Fi tab (hosted in a plain activity) and the screens it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WifiTabTest {
    /**
     * The shadowed WifiManager of this same application: scan() writes results into it, and tests
     * read isWifiEnabled back from it.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager

    @Before
    fun setUp() {
        // WifiListManager is a process-wide object: drop what an earlier test left in it.
        for (name in listOf("wifiManager", "listener")) field(WifiListManager::class.java, name).set(null, null)
        (field(WifiListManager::class.java, "wifiList").get(null) as MutableList<*>).clear()
        // With newerVersion false, every "1.0.1" in data.json becomes "1.0.0", so tests that do
        // not care about updates get no update dialog.
        startBackend(newerVersion = false)
        // Robolectric does not install the manifest's providers; SoulPermission's is set up as a device would.
        Robolectric.setupContentProvider(InitProvider::class.java)
    }

    /**
     * getDeclaredField only sees fields declared on exactly this class. isAccessible lets private
     * fields be read and written, and static fields are passed a null receiver.
     */
    private fun field(c: Class<*>, name: String) = c.getDeclaredField(name).apply { isAccessible = true }

    /**
     * Each call starts another server on a fresh temp directory and repoints the system property,
     * so only screens created afterwards reach the new data. The apk argument replaces the
     * packaged download URL. Its default equals the searched text, so the replace does nothing
     * unless a test passes its own URL.
     */
    private fun startBackend(newerVersion: Boolean, apk: String = "{server}/svcap/agmbrv/update/app-update.apk") {
        val dir = Files.createTempDirectory("backend").toFile()
        // The !! makes setup fail at once if data.json is not packaged next to BackendServer.
        val data = BackendServer::class.java.getResourceAsStream("data.json")!!.readBytes().toString(Charsets.UTF_8)
            .replace("{server}/svcap/agmbrv/update/app-update.apk", apk)
        File(dir, "data.json").writeText(if (newerVersion) data else data.replace("1.0.1", "1.0.0"))
        // BackendServer.start is given 0 as the port, and the value it returns is what goes into
        // the URL.
        System.setProperty("speedleague.server", "http://127.0.0.1:" + BackendServer.start(0, dir))
    }

    /**
     * Tests that skip this see location permission denied. gpsOn=false grants the permissions but
     * leaves the GPS provider off, which is what the dialog test needs.
     */
    private fun grantLocation(gpsOn: Boolean = true) {
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn)
    }

    /**
     * Each name gets a distinct BSSID ending in its index, WPA2 capabilities and a 2412 MHz
     * frequency. Levels drop by 10 dBm per position, so scan("Office", "Home", "Cafe", "Office")
     * gives -50, -60, -70 and -80.
     */
    private fun scan(vararg ssids: String) = shadowOf(wifi).setScanResults(ssids.mapIndexed { i, s ->
        ShadowScanResult.newInstance(s, "00:00:00:00:00:0$i", "[WPA2-PSK-CCMP]", -50 - 10 * i, 2412)
    })

    /**
     * commitNow attaches the fragment and creates its view synchronously. idle(600) then runs what
     * it posted within 600 ms of looper time before any assertion looks at the views.
     */
    private fun host(): Pair<AppCompatActivity, WifiFragmentSL> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WifiFragmentSL()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle(600)
        return activity to fragment
    }

    /**
     * idleFor advances the paused looper's clock and runs tasks that come due. The following
     * idle() runs anything posted meanwhile. With ms=0 only the second step matters.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).run { idleFor(Duration.ofMillis(ms)); idle() }

    /**
     * The loop stops quietly when the time runs out, so the caller's next assertion is what
     * reports a timeout. Each round sleeps 20 ms of real time and advances 20 ms of looper time.
     * The default 10000 ms allows about 500 rounds.
     */
    private fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(20); idle(20) }
    }

    private fun <T : View> View.find(id: Int): T = findViewById(id)
    private fun WifiFragmentSL.find(id: Int): View = requireView().find(id)
    /**
     * Checks only the view's own visibility, not whether an ancestor hides it.
     */
    private fun WifiFragmentSL.shown(id: Int) = find(id).visibility == View.VISIBLE
    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the layout to 1080×2000 px makes the
     * RecyclerView bind its rows. Only the children attached within that height are returned, not
     * every adapter item.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
    private fun WifiFragmentSL.ssids() = rows(find(R.id.rv_wifi_list) as RecyclerView).map { it.find<TextView>(R.id.ssid).text.toString() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Office appears twice in the scan, and Home is reported as the connected Wi-Fi network.
     */
    @Test
    fun listShowsEachNetworkOnceWithHeaderAndOpensDetail() {
        grantLocation()
        scan("Office", "Home", "Cafe", "Office")
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("Home")
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED)
        shadowOf(wifi).setConnectionInfo(info)
        // The active network info says Wi-Fi is connected, which goes with the connection info
        // above to make Home the current network.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val (_, tab) = host()

        val rows = rows(tab.find(R.id.rv_wifi_list) as RecyclerView)
        // The expected order puts the connected Home first and shows Office only once.
        assertEquals(listOf("Home", "Office", "Cafe"), tab.ssids())
        // Only the connected row carries the connected label; the others carry the connect label.
        assertEquals(listOf("已连接", "连接", "连接"), rows.map { it.find<TextView>(R.id.isConnected).text.toString() })
        // The list's signal icons plus the header's current-network icon. They are polled because
        // their drawables may still be unset right after hosting.
        val icons = rows.map { it.find<ImageView>(R.id.signal) } + tab.find(R.id.iv_wifi_now) as ImageView
        waitFor { icons.all { it.drawable != null } }
        icons.forEach { assertNotNull(it.drawable) }
        assertEquals("Home", (tab.find(R.id.tv_wifi_name) as TextView).text)
        // The strength text must be the progress bar's value followed by a percent sign.
        assertEquals("${(tab.find(R.id.rb_strength) as ProgressBar).progress}%", (tab.find(R.id.tv_wifi_strength) as TextView).text)

        // rows[1] is Office, so the detail screen must receive Office's WifiInfo under wifi_info.
        rows[1].performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(WifiDetailActivitySL::class.java.name, detail.component!!.className)
        assertEquals("Office", detail.getParcelableExtra<WifiInfo>("wifi_info")!!.ssid)
        tab.find(R.id.iv_wifi_now).performClick()
        assertEquals("Home", shadowOf(app).nextStartedActivity.getParcelableExtra<WifiInfo>("wifi_info")!!.ssid)
    }

    @Test
    fun closedTabRunsNoPendingConnectionUpdateAndLetsGoOfItsListeners() {
        val (activity, tab) = host()
        // connectChange is called just before removal, so whatever it schedules comes due only
        // after the fragment is gone. The idle(600) runs it, and any exception it throws would
        // surface there.
        tab.connectChange("CONNECTED")
        activity.supportFragmentManager.beginTransaction().remove(tab).commitNow()
        idle(600)
        assertFalse(EventBus.getDefault().isRegistered(tab))
        assertNull(field(WifiListManager::class.java, "listener").get(null))
    }

    @Test
    fun wifiOffPanelTurnsWifiOnAndListAppearsOnBroadcast() {
        grantLocation()
        scan("Home", "Cafe")
        // Wi-Fi is switched off before hosting, so the tab starts on the panel that asks to turn
        // it on.
        wifi.setWifiEnabled(false)
        val (_, tab) = host()
        assertTrue(tab.shown(R.id.ll_wifi_no_open) && !tab.shown(R.id.ll_wifi_list))

        tab.find(R.id.tv_wifi_open).performClick()
        assertTrue(wifi.isWifiEnabled)
        // After the click the test sends the state-change broadcast itself. The list check depends
        // on that broadcast being delivered.
        app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
        idle(600)
        assertTrue(tab.shown(R.id.ll_wifi_list) && !tab.shown(R.id.ll_wifi_no_open))
        assertEquals(listOf("Home", "Cafe"), tab.ssids())
    }

    @Test
    fun locationPanelAsksPermissionRefusalToastsGrantScans() {
        // Location is never granted here, so the tab starts on the location panel.
        scan("Home")
        val (activity, tab) = host()
        assertTrue(tab.shown(R.id.ll_wifi_no_loca) && !tab.shown(R.id.ll_wifi_list))

        // Each answer clicks the panel again and checks that only fine location was asked for. It
        // then returns the result the way the platform delivers permission answers: an activity
        // result whose extras carry the permission names and grant codes. A grant is also applied
        // to the shadow first, so later permission checks agree with it.
        fun answer(result: Int) {
            tab.find(R.id.tv_wifi_loca).performClick()
            assertEquals(listOf(ACCESS_FINE_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
            if (result == PERMISSION_GRANTED) grantLocation()
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(ACCESS_FINE_LOCATION))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result)))
            idle(600)
        }
        answer(PERMISSION_DENIED)
        assertEquals("App需要授予定位权限扫描附近WiFi", ShadowToast.getTextOfLatestToast())
        // The grant is tried only after a denial, so the panel has to ask a second time.
        answer(PERMISSION_GRANTED)
        assertTrue(tab.shown(R.id.ll_wifi_list) && !tab.shown(R.id.ll_wifi_no_loca))
        assertEquals(listOf("Home"), tab.ssids())
    }

    @Test
    fun gpsOffShowsDialogWhoseButtonOpensLocationSettings() {
        // Permission is granted but GPS is off, so hosting alone must show the dialog.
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
        val (_, tab) = host()
        assertEquals(listOf("Home"), tab.ssids())

        // New scan results are set before each refresh, so the list only grows if that refresh
        // scanned again. The 2000 ms idle covers the pull-to-refresh animation; the icon path gets
        // 1500 ms.
        scan("Home", "Cafe")
        (tab.find(R.id.refreshLayout) as SmartRefreshLayout).autoRefresh()
        idle(2000)
        assertEquals(listOf("Home", "Cafe"), tab.ssids())

        scan("Home", "Cafe", "Office")
        tab.find(R.id.iv_wifi_refresh).performClick()
        idle(1500)
        assertEquals(listOf("Home", "Cafe", "Office"), tab.ssids())
    }

    @Test
    fun updateDialogOnlyForNewerVersionAndDownloadsThenInstalls() {
        val (_, current) = host()
        // The update check runs in the private updateJob. Waiting until it completes keeps the
        // no-dialog assertion from passing just because the check has not finished yet.
        waitFor { (field(WifiFragmentSL::class.java, "updateJob").get(current) as Job).isCompleted }
        assertFalse(ShadowDialog.getLatestDialog() is UpdateDialogSL)

        // Only the tab hosted after this call reads the new backend, which offers 1.0.1.
        startBackend(newerVersion = true)
        host()
        waitFor { ShadowDialog.getLatestDialog() is UpdateDialogSL }
        val dialog = ShadowDialog.getLatestDialog() as UpdateDialogSL
        assertEquals("发现新版本 V1.0.1", dialog.findViewById<TextView>(R.id.tv_update_version).text)
        val sure = dialog.findViewById<TextView>(R.id.tv_update_sure)
        sure.performClick()
        waitFor { sure.text == "立即安装" }
        assertEquals(100, dialog.findViewById<ProgressBar>(R.id.pb_update).progress)
        // The download is complete when the button shows the install label. The file must then be
        // 64 × 1024 = 65536 bytes, and a view intent with the package-archive MIME type must have
        // been started.
        assertEquals(64 * 1024L, dialog.apkFile.length())
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", install.action to install.type)
    }

    @Test
    fun cancelDuringTheUpdateDownloadStopsItAndInstallsNothing() {
        // The package server sends a quarter of the package, then holds the rest until released.
        val release = CountDownLatch(1)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The handler declares 65536 bytes and writes 16384 of them (25%), then blocks on the
        // latch. runCatching swallows the write error once the client has gone away.
        server.createContext("/app.apk") { ex ->
            ex.sendResponseHeaders(200, 64 * 1024)
            runCatching { ex.responseBody.use { it.write(ByteArray(16 * 1024)); it.flush(); release.await(); it.write(ByteArray(48 * 1024)) } }
        }
        server.start()
        try {
            startBackend(newerVersion = true, apk = "http://127.0.0.1:${server.address.port}/app.apk")
            host()
            waitFor { ShadowDialog.getLatestDialog() is UpdateDialogSL }
            val dialog = ShadowDialog.getLatestDialog() as UpdateDialogSL
            val sure = dialog.findViewById<TextView>(R.id.tv_update_sure)
            sure.performClick()
            // Waiting for progress above zero makes sure the cancel lands mid-download rather than
            // before it starts.
            waitFor { dialog.findViewById<ProgressBar>(R.id.pb_update).progress > 0 }
            dialog.findViewById<View>(R.id.tv_update_cancel).performClick()
            // Releasing the rest only after the cancel shows that the late bytes do not lead to an
            // install.
            release.countDown()
            waitFor { sure.text != "下载中..." }
            assertFalse(dialog.isShowing)
            // generateSequence drains every queued started activity until null and requires that
            // none of them is a view intent.
            assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })
        } finally {
            // Counted down again here so the handler thread unblocks even when an assertion failed
            // earlier, letting stop(0) finish.
            release.countDown()
            server.stop(0)
        }
    }

    @Test
    fun detailConnectsWithPasswordOrForgetsThenTabRescans() {
        grantLocation()
        scan("Home")
        val (_, tab) = host()
        rows(tab.find(R.id.rv_wifi_list) as RecyclerView)[0].performClick()
        val intent = shadowOf(app).nextStartedActivity

        // Cafe is added before connecting, so the list shows it only if the tab rescans after the
        // detail screen closes.
        scan("Home", "Cafe")
        val detail = Robolectric.buildActivity(WifiDetailActivitySL::class.java, intent).setup().get()
        detail.findViewById<EditText>(R.id.et_detail_password).setText("secret12")
        detail.findViewById<View>(R.id.tv_detail_connect).performClick()
        // WifiConfigManager is a process-wide singleton: it keeps the WifiManager of the first test's application.
        val configs = field(WifiConfigManager::class.java, "wifiManager").get(WifiConfigManager.instance) as WifiManager
        val config = configs.configuredNetworks.single()
        // WifiConfiguration keeps the SSID and pre-shared key wrapped in double quotes.
        assertEquals("\"Home\"" to "\"secret12\"", config.SSID to config.preSharedKey)
        // lastEnabledNetwork pairs the enabled network id with the disable-others flag; only the
        // id is compared.
        assertEquals(config.networkId, shadowOf(configs).lastEnabledNetwork.first)
        assertTrue(detail.isFinishing)
        idle(600)
        assertEquals(listOf("Home", "Cafe"), tab.ssids())

        // A new detail screen built from the same intent forgets the network, which must leave no
        // configurations behind.
        Robolectric.buildActivity(WifiDetailActivitySL::class.java, intent).setup().get().findViewById<View>(R.id.tv_detail_forget).performClick()
        assertTrue(configs.configuredNetworks.isEmpty())
    }

    @Test
    fun passwordBookAddsCopiesEditsAndDeletes() {
        val book = Robolectric.buildActivity(WifiPasswordActivitySL::class.java).setup().get()
        val list = book.findViewById<RecyclerView>(R.id.recycler_view)
        fun texts(id: Int) = rows(list).map { it.find<TextView>(id).text.toString() }
        // In the empty state the list has a single row whose first child shows the no-data text.
        fun empty() = ((rows(list).single() as ViewGroup).getChildAt(0) as TextView).text.toString()
        fun opened(): Intent = shadowOf(book).nextStartedActivityForResult.intent
        // Builds the editor from the intent the book started and fills in name, password and type,
        // where type indexes rb_type_0 to rb_type_3. Since the two activities are built
        // separately, the RESULT_OK is handed back to the book by hand so that it reloads.
        fun save(intent: Intent, name: String, password: String, type: Int) {
            val editor = Robolectric.buildActivity(AddWifiPasswordActivitySL::class.java, intent).setup().get()
            editor.findViewById<EditText>(R.id.et_password_name).setText(name)
            editor.findViewById<EditText>(R.id.et_password_password).setText(password)
            editor.findViewById<RadioGroup>(R.id.rg_password_type).check(listOf(R.id.rb_type_0, R.id.rb_type_1, R.id.rb_type_2, R.id.rb_type_3)[type])
            editor.findViewById<View>(R.id.tv_password_save).performClick()
            assertTrue(editor.isFinishing)
            shadowOf(book).receiveResult(intent, Activity.RESULT_OK, null)
        }
        assertEquals("暂无数据", empty())
        book.findViewById<View>(R.id.tv_password_add).performClick()
        // The add button must pass password_id = -1 explicitly; 0 is only the read default.
        save(opened().also { assertEquals(-1, it.getIntExtra("password_id", 0)) }, "Home", "home1234", 0)
        idle(1000)
        book.findViewById<View>(R.id.tv_password_add).performClick()
        save(opened(), "Office", "office99", 3)
        assertEquals(listOf("Home", "Office"), texts(R.id.textName))

        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        rows(list)[1].find<View>(R.id.img_copy_name).performClick()
        assertEquals("Office", clipboard.primaryClip!!.getItemAt(0).text)
        rows(list)[1].find<View>(R.id.img_copy_password).performClick()
        assertEquals("office99", clipboard.primaryClip!!.getItemAt(0).text)
        // The toast is checked after the second copy, so it reflects the latest copy.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())

        rows(list)[0].find<View>(R.id.img_edit).performClick()
        val edit = opened()
        // The editor opened from a row's edit icon must come prefilled with that entry's current
        // password.
        assertEquals("home1234", Robolectric.buildActivity(AddWifiPasswordActivitySL::class.java, edit).setup().get().text(R.id.et_password_password))
        save(edit, "Home", "newpass1", 1)
        assertEquals(listOf("newpass1", "office99"), texts(R.id.textPassword))

        // Row 0 is deleted and confirmed twice. After the first round only Office remains, and
        // after the second the list shows the empty state.
        repeat(2) {
            rows(list)[0].find<View>(R.id.img_delete).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_sure).performClick()
            if (it == 0) assertEquals(listOf("Office"), texts(R.id.textName))
        }
        assertEquals("暂无数据", empty())
    }

    /**
     * Consumes the next started activity, which must be FinishActivitySL with from_statu equal to
     * from; 5 is used after the security scan and 6 after the speed test. It returns the title,
     * the content and the third text of the built screen.
     */
    private fun resultScreen(from: Int): List<String> {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(FinishActivitySL::class.java.name to from, intent.component!!.className to intent.getIntExtra("from_statu", 0))
        val finish = Robolectric.buildActivity(FinishActivitySL::class.java, intent).setup().get()
        return listOf(R.id.tv_common_title, R.id.tv_finish_context, R.id.tv_style_ok).map { finish.text(it) }
    }

    @Test
    fun securityTestCountsToFullThenShowsResultAndSkipsWithinFiveMinutes() {
        // elapsedRealtime follows the shadowed clock, which only moves when the looper is idled.
        val t0 = SystemClock.elapsedRealtime()
        val scan = Robolectric.buildActivity(SafeSpeedActivitySL::class.java).setup().get()
        // The loop advances 100 ms at a time until a screen is started, giving up after 5000 ms.
        // peek leaves the intent queued for resultScreen, and the next line requires the scan to
        // have taken at least 3000 ms.
        while (shadowOf(app).peekNextStartedActivity() == null && SystemClock.elapsedRealtime() - t0 < 5000) idle(100)
        assertTrue(SystemClock.elapsedRealtime() - t0 >= 3000)
        assertEquals("100%" to "正在扫描已安装的应用…", scan.text(R.id.tv_per) to scan.text(R.id.tv_battery_text2))
        val safe = listOf("安全测试", "检测完成", "该网络未发生安全隐患")
        assertEquals(safe, resultScreen(5))

        // A second scan right after the first must finish at once, while still opening the same
        // result screen.
        assertTrue(Robolectric.buildActivity(SafeSpeedActivitySL::class.java).setup().get().isFinishing)
        assertEquals(safe, resultScreen(5))
    }

    @Test
    fun speedTestFromTabShowsLatencyAndSpeedThenResultAndSkipsWithinFiveMinutes() {
        // The speed-test server, paced like a network: the payload takes about two seconds.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A length of -1 sends an empty body, so ping time is all that is measured.
        server.createContext("/speedtest/ping") { it.sendResponseHeaders(200, -1); it.close() }
        server.createContext("/speedtest/payload.bin") { ex ->
            ex.sendResponseHeaders(200, 0)
            // A length of 0 makes the response chunked. 40 chunks of 16 KiB (655360 bytes) with 50
            // ms pauses take about two seconds.
            ex.responseBody.use { out -> repeat(40) { out.write(ByteArray(16 * 1024)); out.flush(); Thread.sleep(50) } }
        }
        server.start()
        // Points every client created after this call at the speed-test server instead of the
        // backend from setUp.
        System.setProperty("speedleague.server", "http://127.0.0.1:" + server.address.port)
        try {
            val (_, tab) = host()
            tab.find(R.id.ll_net_speed).performClick()
            val start = shadowOf(app).nextStartedActivity
            assertEquals(NetSpeedActivitySL::class.java.name, start.component!!.className)
            val test = Robolectric.buildActivity(NetSpeedActivitySL::class.java, start).setup().get()
            idle(2000)
            // The latency field is polled until it no longer shows "20", then parsed as a
            // non-negative integer.
            waitFor(5000) { test.text(R.id.tv_nds) != "20" }
            assertTrue(test.text(R.id.tv_nds).toInt() >= 0)
            waitFor(20000) { test.isFinishing }
            val speed = test.text(R.id.tv_speed).toFloat()
            assertTrue(speed > 0)
            // The download field must show averageSpeed exactly as Float.toString renders it.
            assertEquals(test.mSLSpeedInfo!!.averageSpeed.toString(), test.text(R.id.tv_down_speed))
            val result = resultScreen(6)
            assertEquals(listOf("网络测速", "${speed}MB/S"), result.take(2))
            // The bandwidth line must name one of five fixed tiers.
            assertTrue(result[2], Regex("相当于(50|100|200|500|1000)MB带宽").matches(result[2]))

            // A second launch within the five minutes finishes immediately and repeats the same
            // result screen.
            assertTrue(Robolectric.buildActivity(NetSpeedActivitySL::class.java).setup().get().isFinishing)
            assertEquals(result, resultScreen(6))
        } finally {
            server.stop(0)
        }
    }
}
