/*
 * Drives the app from launch under Robolectric, with a stub backend whose URL goes in the
 * speedleague.server property. The launcher activity is read from the manifest. The tests follow
 * the splash screen's agreement dialog, its links and its cancel button, and the four-second delay
 * before MainActivitySL opens. They also cover the bottom tabs with their fragments, label colours
 * and status-bar icons, the double back to exit, and the manage-space activity. Delayed work runs
 * only when idle advances the paused main looper's clock.
 */
package com.dormevo.wifi.speedleague.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowInsetsController
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import sdk.config.core.base.store.AgreementStore
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.main.WifiFragmentSL
import com.dormevo.wifi.speedleague.ui.mine.MineFragmentSL
import com.dormevo.wifi.speedleague.ui.multifun.MultifunFragmentSL
import com.dormevo.wifi.speedleague.ui.netspeed.NetSpeedFragmentSL
import com.dormevo.wifi.speedleague.ui.splash.SplashActivityZs
import com.dormevo.wifi.speedleague.ui.tax.TaxFragmentSL
import com.dormevo.wifi.speedleague.ui.trans.TranslationFragmentSL
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Before
    fun startBackend() {
        System.setProperty("speedleague.server", "http://127.0.0.1:" + BackendServer.start(0))
    }

    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // Uses whatever the manifest declares as the launcher activity, so the test follows the
        // real entry point.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * idleFor moves the main looper's clock forward and runs the messages due by then; 0 runs only
     * what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun firstStartAsksForTheAgreementAndAgreeingOpensTheWifiTab() {
        val splash = launch()
        assertTrue(splash is SplashActivityZs)
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        val window = dialog.window!!.decorView
        // The title is a fixed prefix followed by the app name.
        assertEquals("欢迎使用" + splash.getString(R.string.app_name), window.findViewById<TextView>(R.id.tv_title).text.toString())
        assertFalse(UMConfigure.getInitStatus())

        // Agreeing must record the agreement and initialise UMConfigure, while still starting
        // nothing at once.
        click(window, R.id.tv_agree)
        assertTrue(AgreementStore.isAgreed())
        assertTrue(UMConfigure.getInitStatus())
        assertNull(shadowOf(splash).nextStartedActivity)
        // Four seconds later the splash has started MainActivitySL and is finishing.
        idle(4000)
        val main = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivitySL::class.java.name, main.component!!.className)
        assertTrue(splash.isFinishing)
        // Building the main activity from the splash's own intent must show WifiFragmentSL first.
        val home = Robolectric.buildActivity(MainActivitySL::class.java, main).setup().get()
        assertTrue(shown(home) is WifiFragmentSL)
    }

    @Test
    fun agreementLinksOpenTheirPagesAndCancelClosesTheApp() {
        val splash = launch()
        val text = ShadowDialog.getLatestDialog().window!!.decorView.findViewById<TextView>(R.id.tv_agreement)
        // The agreement text carries clickable spans; the first opens the page with the first
        // expected title, the second the page with the other.
        val spans = (text.text as android.text.Spanned).getSpans(0, text.text.length, android.text.style.ClickableSpan::class.java)
        spans[0].onClick(text)
        assertEquals("隐私协议", shadowOf(splash).nextStartedActivity.getStringExtra("title"))
        spans[1].onClick(text)
        assertEquals("用户协议", shadowOf(splash).nextStartedActivity.getStringExtra("title"))

        // Cancel finishes the splash and leaves the agreement unaccepted.
        click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_cancel)
        assertTrue(splash.isFinishing)
        assertFalse(AgreementStore.isAgreed())
    }

    @Test
    fun laterStartSkipsTheDialog() {
        AgreementStore.setAgreed(true)
        val splash = launch()
        // Once the agreement is accepted, no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog())
        idle(4000)
        assertEquals(MainActivitySL::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun splashClosedBeforeItsFourSecondsOpensNothing() {
        AgreementStore.setAgreed(true)
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup()
        // The splash is destroyed one second in, then four more seconds pass, and the pending
        // start must not fire.
        idle(1000)
        splash.pause().stop().destroy()
        idle(4000)
        assertNull(shadowOf(splash.get()).nextStartedActivity)
    }

    /**
     * The single fragment in fl_main_root that is not hidden; null when none or several are
     * visible.
     */
    private fun shown(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.fragments.singleOrNull { it.id == R.id.fl_main_root && !it.isHidden }

    @Test
    fun tabsSwitchTheirFragmentColourAndStatusBarFont() {
        val main = Robolectric.buildActivity(MainActivitySL::class.java, Intent()).setup().get()
        // Each entry holds a tab id, the fragment it must show, and whether dark status-bar icons
        // are expected; ll_one comes last, so the loop ends by returning to the first tab.
        val tabs = listOf(
            Triple(R.id.ll_two, NetSpeedFragmentSL::class.java, false),
            Triple(R.id.ll_three, MultifunFragmentSL::class.java, true),
            Triple(R.id.ll_four, MineFragmentSL::class.java, true),
            Triple(R.id.ll_five, TaxFragmentSL::class.java, true),
            Triple(R.id.ll_six, TranslationFragmentSL::class.java, true),
            Triple(R.id.ll_one, WifiFragmentSL::class.java, false))
        val labels = mapOf(R.id.ll_one to R.id.tv_one, R.id.ll_two to R.id.tv_two, R.id.ll_three to R.id.tv_three,
            R.id.ll_four to R.id.tv_four, R.id.ll_five to R.id.tv_five, R.id.ll_six to R.id.tv_six)
        for ((tab, fragment, dark) in tabs) {
            click(main.window.decorView, tab)
            assertEquals(fragment, shown(main)!!.javaClass)
            // The clicked tab's label must take the colour resource with this id.
            assertEquals(main.getColor(2131034160), main.findViewById<TextView>(labels[tab]!!).currentTextColor)
            val appearance = main.window.decorView.windowInsetsController!!.systemBarsAppearance
            assertEquals(dark, appearance and WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS != 0)
        }
        // After moving on, the ll_two label shows the colour resource with the other id.
        assertEquals(main.getColor(2131034176), main.findViewById<TextView>(R.id.tv_two).currentTextColor)
        val before = main.supportFragmentManager.fragments.filter { it.id == R.id.fl_main_root }.size
        click(main.window.decorView, R.id.ll_one)
        // Clicking the current tab again adds no fragment to the container.
        assertEquals(before, main.supportFragmentManager.fragments.filter { it.id == R.id.fl_main_root }.size)
        assertTrue(main.findViewById<ImageView>(R.id.iv_one).drawable != null)
    }

    @Test
    fun backTwiceWithinTwoSecondsClosesTheMainScreen() {
        val main = Robolectric.buildActivity(MainActivitySL::class.java, Intent()).setup().get()
        main.onBackPressed()
        // The first back only shows the exit toast.
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // A second back, with no time advanced, closes the screen.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun manageSpaceActivityIsTheApplicationsManageSpaceActivity() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getApplicationInfo(app.packageName, 0)
        // The manifest must name ManageSpaceActivitySL as the manage-space activity, and that
        // activity must stay open after setup.
        assertEquals(ManageSpaceActivitySL::class.java.name, info.manageSpaceActivityName)
        val activity = Robolectric.buildActivity(ManageSpaceActivitySL::class.java).setup().get()
        assertFalse(activity.isFinishing)
    }
}
