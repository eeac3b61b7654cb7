/*
 * Covers the photo translation flow against a local stub backend. It checks the camera tab's
 * toggles, the language dialog and camera permission handling. It also covers the translation
 * screen with its original and translated images, the album picker and saving to the gallery.
 * Screens are built from recorded intents, either started by the tab or made by open from a temp
 * image file. Asynchronous steps are waited out with await and fixed looper idles. A
 * LegacyMediaStore provider under the media authority backs the album and save tests.
 */
package com.dormevo.wifi.speedleague.ui.trans

import android.Manifest.permission.*
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.graphics.drawable.BitmapDrawable
import android.os.Looper.getMainLooper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.wifi.speedleague.R
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer
import stubs.device.LegacyMediaStore
import testsupport.await
import java.io.File
import java.nio.file.Files
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TranslationTabTest {
    @Before
    fun setUp() {
        // Each test starts a stub server and points the speedleague.server property at its local
        // address.
        System.setProperty("speedleague.server", "http://127.0.0.1:" + BackendServer.start(0))
    }

    private fun openTab(): Pair<FragmentActivity, View> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = TranslationFragmentSL()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        return activity to tab.requireView()
    }

    /**
     * Defaults to the bytes of the check_on image. The chosen bytes go to a temp file whose path
     * is passed as the only photo, with auto-detect to English as the languages.
     */
    private fun open(photo: ByteArray = getApplication().resources.openRawResource(R.mipmap.check_on).readBytes()): TranslationActivitySL {
        val file = File.createTempFile("photo", ".png").apply { writeBytes(photo) }
        val intent = Intent(getApplication(), TranslationActivitySL::class.java)
            .putExtra("photos", SGPhotoAlbumBean(paths = mutableListOf(file.path)))
            .putExtra("from", "auto").putExtra("to", "en").putExtra("fromTxt", "自动检测").putExtra("toTxt", "英语")
        return Robolectric.buildActivity(TranslationActivitySL::class.java, intent).setup().get()
    }

    private fun later() = shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Opens the language dialog, checks its lists, picks rows [from] and [to] and confirms. */
    private fun chooseLanguages(activity: FragmentActivity, opener: View, from: Int, to: Int) {
        opener.click(R.id.ly_translation)
        shadowOf(getMainLooper()).idle()
        // The dialog is a DialogFragment found by its tag, and its view holds the two wheels.
        val dialog = (activity.supportFragmentManager.findFragmentByTag("TranslationDialog") as DialogFragment).requireView()
        val wheels = listOf(R.id.ry_form, R.id.ry_to).map { dialog.findViewById<WheelView>(it) }
        // Collects the text of every row in each wheel's first child, the row container.
        val texts = wheels.map { wheel -> (wheel.getChildAt(0) as ViewGroup).run { (0 until childCount).map { (getChildAt(it) as TextView).text } } }
        // Only the source wheel offers auto-detect.
        assertTrue("自动检测" in texts[0] && "自动检测" !in texts[1])
        // Scrolls each wheel by (row - 1) times a third of its height. later() then lets the
        // scroll settle before confirming.
        wheels[0].scrollTo(0, (from - 1) * wheels[0].height / 3)
        wheels[1].scrollTo(0, (to - 1) * wheels[1].height / 3)
        later()
        dialog.click(R.id.tv_confirm)
    }

    @Test
    fun tabTogglesGridFlashLanguagesAndAsksForTheCamera() {
        val (activity, tab) = openTab()
        val grid = tab.findViewById<View>(R.id.gridview)
        // The first tap shows the grid and the second hides it again.
        tab.click(R.id.iv_cameta_gril)
        assertEquals(View.VISIBLE, grid.visibility)
        tab.click(R.id.iv_cameta_gril)
        assertEquals(View.GONE, grid.visibility)
        val light = tab.findViewById<ImageView>(R.id.iv_cameta_light)
        light.performClick()
        // Each tap swaps the flash icon, which is checked by the resource it was created from.
        assertEquals(R.mipmap.ic_video_light, shadowOf(light.drawable).createdFromResId)
        light.performClick()
        assertEquals(R.mipmap.ic_video_light_nol, shadowOf(light.drawable).createdFromResId)

        // Row 2 of the source wheel and row 3 of the target wheel give English and Japanese here.
        chooseLanguages(activity, tab, 2, 3)
        assertEquals("英语", tab.findViewById<TextView>(R.id.tv_form).text.toString())
        assertEquals("日语", tab.findViewById<TextView>(R.id.tv_to).text.toString())

        tab.click(R.id.take_photo_button)
        val ask = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(CAMERA), ask.requestedPermissions.toList())
        // Denying the camera leads to a dialog whose confirm button opens this app's details page
        // in system settings.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PERMISSION_DENIED))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_sure).performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + activity.packageName, settings.dataString)
    }

    @Test
    fun shotIsTranslatedAndTappingSwitchesOriginalAndTranslation() {
        shadowOf(getApplication()).grantPermissions(CAMERA)
        val (activity, tab) = openTab()
        shadowOf(getMainLooper()).idle()
        tab.click(R.id.take_photo_button)
        // The photo is taken asynchronously, so the start of the translation screen is awaited.
        val intent = await { shadowOf(activity).nextStartedActivity }
        assertTrue(File(intent.getParcelableExtra<SGPhotoAlbumBean>("photos")!!.paths!!.single()).length() > 0)

        val screen = Robolectric.buildActivity(TranslationActivitySL::class.java, intent).setup().get()
        val scanner = screen.findViewById<View>(R.id.scanner_view)
        assertEquals(View.VISIBLE, scanner.visibility)
        // The scanner stays visible until the success toast arrives.
        assertEquals("翻译成功", await { ShadowToast.getTextOfLatestToast() })
        assertEquals(View.GONE, scanner.visibility)
        val picture = screen.findViewById<ImageView>(R.id.iv_translation_content)
        val translated = (picture.drawable as BitmapDrawable).bitmap
        val hint = screen.findViewById<TextView>(R.id.tv_qh)
        // Each tap flips the hint between its two texts, and later() spaces the taps by a second.
        // After two taps the picture holds the same bitmap object as before.
        picture.performClick()
        assertEquals("点击图片切换译图", hint.text.toString())
        later()
        picture.performClick()
        assertEquals("点击图片切换原图", hint.text.toString())
        assertSame(translated, (picture.drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun languagesChosenOnTheScreenTranslateAgain() {
        val screen = open()
        // The first translation uses the target language passed by open.
        assertEquals("en", await { screen.mViewModel.translationLiveData.value }.to)
        chooseLanguages(screen, screen.window.decorView, 3, 3)
        assertEquals("中文", screen.findViewById<TextView>(R.id.tv_form).text.toString())
        assertEquals("日语", screen.findViewById<TextView>(R.id.tv_to).text.toString())
        // Choosing row 3 on both wheels must trigger a second translation, from zh to jp.
        val again = await { screen.mViewModel.translationLiveData.value?.takeIf { it.to == "jp" } }
        assertEquals("zh", again.from)
    }

    @Test
    fun languageListReachesEarlierObserversOnceAndLeavesWithTheDialog() {
        val screen = open()
        screen.window.decorView.click(R.id.ly_translation)
        shadowOf(getMainLooper()).idle()
        val dialog = screen.supportFragmentManager.findFragmentByTag("TranslationDialog") as TranslationDialog
        val rows = { (dialog.requireView().findViewById<WheelView>(R.id.ry_form).getChildAt(0) as ViewGroup).childCount }
        // Row count of the source wheel while the dialog shows. Fetching the languages again must
        // not add rows.
        val shown = rows()
        screen.mViewModel.getTranslations()
        assertEquals(shown, rows())
        dialog.dismiss()
        shadowOf(getMainLooper()).idle()
        // Dismissing the dialog removes its observer from the languages LiveData.
        assertFalse(screen.mViewModel.languagesLiveData.hasObservers())
        val seen = mutableListOf<List<TranslationBean>>()
        screen.mViewModel.languagesLiveData.observeForever { seen += it }
        screen.mViewModel.getTranslations()
        // LiveData hands a new observer the current value at once, and the second fetch adds one
        // more, hence two.
        assertEquals(2, seen.size)
    }

    @Test
    fun progressDialogShowsProgressAndDropsUpdatesWithoutItsView() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = ProgressDialogKJ(activity)
        // Called before the dialog has a view, so it must be ignored without failing. Only the
        // call after showing sets the text.
        dialog.updateProgress(3, 10)
        dialog.showDialog(activity.supportFragmentManager)
        shadowOf(getMainLooper()).idle()
        dialog.updateProgress(3, 10)
        assertEquals("3/10", dialog.requireView().findViewById<TextView>(R.id.tv_current_progress).text.toString())
    }

    @Test
    fun albumListsPicturesAndNextOpensTheChosenOne() {
        Robolectric.setupContentProvider(LegacyMediaStore::class.java, "media")
        // A 64-byte file in a temp directory, registered with the media provider by its path in
        // the DATA column.
        val picture = File(Files.createTempDirectory("my.album").toFile(), "IMG_1.jpg").apply { writeBytes(ByteArray(64)) }
        getApplication().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.Images.Media.DATA, picture.path) })
        shadowOf(getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        val (activity, tab) = openTab()
        tab.click(R.id.album_button)
        val request = shadowOf(activity).nextStartedActivity
        // The album button starts exactly one screen.
        assertNull(shadowOf(activity).nextStartedActivity)
        val album = Robolectric.buildActivity(KJPhotoAlbumActivityWDSL::class.java, request).setup().get()
        album.window.decorView.click(R.id.tv_next_step)
        // Next with nothing selected only shows a toast.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())

        val list = album.findViewById<RecyclerView>(R.id.rv_photo_album)
        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        later()
        album.window.decorView.click(R.id.tv_next_step)
        // The album's result goes back to the tab, which then starts the translation screen with
        // the chosen path.
        shadowOf(activity).receiveResult(request, shadowOf(album).resultCode, shadowOf(album).resultIntent)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(TranslationActivitySL::class.java.name, next.component!!.className)
        assertEquals(listOf(picture.path), next.getParcelableExtra<SGPhotoAlbumBean>("photos")!!.paths)
    }

    @Test
    fun saveWritesTheTranslationToTheGalleryWhereTheAlbumListsItAndCloses() {
        val media = Robolectric.setupContentProvider(LegacyMediaStore::class.java, "media")
        val screen = open()
        await { screen.mViewModel.translationLiveData.value }
        screen.window.decorView.click(R.id.tv_save)
        // Saving inserts exactly one media row, and the file named in its DATA column is not
        // empty.
        assertTrue(File(media.rows.single().getAsString(MediaStore.Images.Media.DATA)).length() > 0)
        assertTrue(screen.isFinishing)
        assertEquals(999, shadowOf(screen).resultCode)
        shadowOf(getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // A fresh album screen reads the same provider and lists the saved picture as its only
        // item.
        val album = Robolectric.buildActivity(KJPhotoAlbumActivityWDSL::class.java).setup().get()
        assertEquals(1, album.findViewById<RecyclerView>(R.id.rv_photo_album).adapter!!.itemCount)
    }

    @Test
    fun retakeAndBackAskFirstAndCloseOnConfirm() {
        val screen = open()
        await { screen.mViewModel.translationLiveData.value }
        screen.window.decorView.click(R.id.tv_agin_shoot)
        val tip = ShadowDialog.getLatestDialog()
        assertEquals("重拍替换将删除当前图片，确定重拍吗？", tip.text(R.id.tv_tip_message))
        tip.findViewById<View>(R.id.tv_tip_cancel).performClick()
        assertFalse(screen.isFinishing)
        screen.onBackPressed()
        // Back reuses the same tip dialog with a different message, so the earlier reference still
        // reads it.
        assertEquals("返回将放弃已拍摄页面，确认返回吗？", tip.text(R.id.tv_tip_message))
        tip.findViewById<View>(R.id.tv_tip_confirm).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun errorAnswerShowsTheTipAndClosesOnConfirm() {
        // An empty photo file ends in the tip dialog instead of a translation, and confirming it
        // closes the screen.
        val screen = open(ByteArray(0))
        val tip = await { ShadowDialog.getLatestDialog() }
        assertTrue(tip.text(R.id.tv_tip_message).startsWith("没有检测到您要翻译的文字"))
        tip.findViewById<View>(R.id.tv_tip_confirm).performClick()
        assertTrue(screen.isFinishing)
    }
}
