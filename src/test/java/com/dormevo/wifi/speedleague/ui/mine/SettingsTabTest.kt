/*
 * Checks each settings action on two screens: the MineFragmentSL tab hosted in TabHost, and
 * MineActivitySL. screens() builds both for every test. setUp starts a BackendServer on an empty
 * temp directory and exposes its port through speedleague.server. Navigation is checked by taking
 * the started intent from the shadow and building the target activity from it. Delayed work is
 * driven by idling the paused main looper.
 */
package com.dormevo.wifi.speedleague.ui.mine

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.speedtest.net.core.config.SLSourceConfig
import sdk.config.core.base.store.AgreementStore
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.dialog.UpdateDialogSL
import com.dormevo.wifi.speedleague.net.RetrofitClientSL
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.ui.web.WebActivityTT
import com.dormevo.wifi.speedleague.util.MmkvUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer
import testsupport.await
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** The settings jobs, each tried in the tab (MineFragmentSL) and in its twin MineActivitySL. */
@RunWith(RobolectricTestRunner::class)
class SettingsTabTest {
    /** Hosts the tab in fl_main_root as the main screen does. */
    class TabHost : SLBaseActivity() {
        override fun setLayoutId() = R.layout.activity_main
        /**
         * commitNow attaches the tab inside fl_main_root before setup() returns, so its rows can
         * be clicked right away.
         */
        override fun initView(savedInstanceState: Bundle?) {
            supportFragmentManager.beginTransaction().add(R.id.fl_main_root, MineFragmentSL()).commitNow()
        }
        override fun initData() {}
    }

    /**
     * The backend's data directory. checkUpdate edits data.json inside it between clicks.
     */
    private lateinit var data: File

    @Before
    fun setUp() {
        data = Files.createTempDirectory("backend").toFile()
        System.setProperty("speedleague.server", "http://127.0.0.1:" + BackendServer.start(0, data))
    }

    /**
     * Both screens are built before any clicks and stay alive through the whole loop.
     */
    private fun screens() = listOf(TabHost::class.java, MineActivitySL::class.java).map { Robolectric.buildActivity(it).setup().get() }

    /**
     * Idling after the click runs what the click posted before the caller asserts.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(getMainLooper()).idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Consumes the next started intent, checks its target class and builds that activity from the
     * same intent.
     */
    private fun <T : Activity> Activity.opened(cls: Class<T>): T {
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun clickDialog(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun aboutShowsTitleAndVersion() {
        for (screen in screens()) {
            screen.click(R.id.rl_about)
            val about = screen.opened(AboutUsActivitySL::class.java)
            assertEquals("关于我们", about.text(R.id.tv_title))
            assertEquals("V1.0.0", about.text(R.id.tv_version))
        }
    }

    @Test
    fun agreementPagesOpenTheUrlsOfTheAgreementList() {
        val keys = mapOf(1 to "privacy_agreement", 2 to "user_agreement", 7 to "sdk_list_agreement", 8 to "detailed_list_agreement")
        // The agreement list is fetched straight from the backend, and each URL is stored in MMKV
        // under the key its screen is expected to read. Any protocolType not in keys maps to a
        // null key, which makes the !! below throw.
        val urls = runBlocking { RetrofitClientSL(1).service.getAgreementConfig() }.data!!.associate { keys[it.protocolType] to it.protocolUrl }
        urls.forEach { (key, url) -> MmkvUtil.set(key!!, url) }
        val rows = listOf(R.id.rl_ys to "privacy_agreement", R.id.rl_user to "user_agreement",
            R.id.rl_sdk to "sdk_list_agreement", R.id.rl_detailed to "detailed_list_agreement")
        val titles = listOf("隐私政策", "用户协议", "第三方SDK列表", "收集个人信息明示清单")
        for (screen in screens()) {
            rows.forEachIndexed { i, (row, key) ->
                screen.click(row)
                val web = screen.opened(WebActivityTT::class.java)
                assertEquals(titles[i], web.text(R.id.tv_title))
                assertEquals(urls[key], shadowOf(web.findViewById<WebView>(R.id.wv_web)).lastLoadedUrl)
            }
        }
        // Confirms the URLs came from the backend's own agreement pages.
        assertTrue(urls["sdk_list_agreement"]!!.endsWith("/svcap/agmbrv/pages/sdk.html"))
    }

    @Test
    fun feedbackReachesTheBackendAndCloses() {
        // The index makes each screen's text unique, so the second pass cannot succeed on the
        // first pass's stored feedback.
        for ((i, screen) in screens().withIndex()) {
            screen.click(R.id.rl_fb)
            val feedback = screen.opened(FeedbackActivitySL::class.java)
            feedback.findViewById<EditText>(R.id.et_feedback_content).setText("测速不准$i")
            feedback.findViewById<EditText>(R.id.et_feedback_contact).setText("1380000000$i")
            feedback.click(R.id.tv_feedback_submit)
            // await is given a block that yields null until the feedback screen is finishing.
            await { if (feedback.isFinishing) true else null }
            assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
            val kept = BackendServer.feedbackFile().readText()
            assertTrue(kept.contains("测速不准$i") && kept.contains("1380000000$i"))
        }
    }

    @Test
    fun checkUpdateShowsTheDialogElseSaysLatest() {
        val json = File(data, "data.json")
        for (screen in screens()) {
            // data.json holds the version inside an escaped JSON string, hence the
            // backslash-quoted pattern. Raising it to 1.0.1 must bring up the update dialog. The
            // dialogs are reset first so an earlier dialog cannot satisfy the wait.
            json.writeText(json.readText().replace("\\\"versionId\\\":\\\"1.0.0\\\"", "\\\"versionId\\\":\\\"1.0.1\\\""))
            ShadowDialog.reset()
            screen.click(R.id.rl_update)
            await { ShadowDialog.getLatestDialog() as? UpdateDialogSL }
            // Restoring 1.0.0 must instead produce the latest-version toast. The toasts are reset
            // so only a toast from the second click can match.
            json.writeText(json.readText().replace("\\\"versionId\\\":\\\"1.0.1\\\"", "\\\"versionId\\\":\\\"1.0.0\\\""))
            ShadowToast.reset()
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
            screen.click(R.id.rl_update)
            assertEquals("您已是最新版本", await { ShadowToast.getTextOfLatestToast() })
        }
    }

    @Test
    fun cancelAccountAndRevokeClearTheAgreementAndCloseEverything() {
        // Runs four rounds: both rows on both screens. Each round re-sets the agreement and opens
        // About first, so the check can show that every open screen closes.
        for (row in listOf(R.id.rl_delete, R.id.rl_delete_user)) {
            for (screen in screens()) {
                AgreementStore.setAgreed(true)
                screen.click(R.id.rl_about)
                val about = screen.opened(AboutUsActivitySL::class.java)
                screen.click(row)
                // Only the account-cancel row asks twice, with two different dialog titles; the
                // revoke row has one confirmation.
                if (row == R.id.rl_delete) {
                    assertEquals("注销账号", (ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_title)).text)
                    clickDialog(R.id.tv_dialog_sure)
                    assertEquals("再次确认", (ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_title)).text)
                }
                clickDialog(R.id.tv_dialog_sure)
                assertEquals(if (row == R.id.rl_delete) "已注销，3s后将自动退出应用" else "已撤销协议，3s后将自动退出应用",
                    ShadowToast.getTextOfLatestToast())
                // The agreement must still be set at 2900 ms and cleared by 3000 ms, at which
                // point both screens are finishing.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900))
                assertTrue(AgreementStore.isAgreed())
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
                assertFalse(AgreementStore.isAgreed())
                assertTrue(screen.isFinishing && about.isFinishing)
            }
        }
    }

    @Test
    fun switchShowsAndStoresItsFlagAndKeepsTheAgreement() {
        AgreementStore.setAgreed(true)
        for (cls in listOf(TabHost::class.java, MineActivitySL::class.java)) {
            val screen = Robolectric.buildActivity(cls).setup().get()
            val box = screen.findViewById<CheckBox>(R.id.cb_switch)
            // The box must show SLSourceConfig's flag both before and after the click, and
            // toggling it must leave the agreement intact.
            assertEquals(SLSourceConfig.getInstance().isChecked, box.isChecked)
            screen.click(R.id.cb_switch)
            assertEquals(box.isChecked, SLSourceConfig.getInstance().isChecked)
            assertTrue(AgreementStore.isAgreed())
        }
    }

    @Test
    fun usageDialogShowsAtTheBottomAndPlays() {
        val usage = Robolectric.buildActivity(UsageDialogActivityTT::class.java).setup().get()
        // The usage dialog's window is anchored to the bottom.
        assertEquals(Gravity.BOTTOM, usage.window.attributes.gravity)
        val animation = usage.findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        assertTrue(animation.isRunning)
        val first = animation.current
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300))
        // Within 300 ms of looper time the animation must have moved past its first frame.
        assertNotSame(first, animation.current)
    }
}
