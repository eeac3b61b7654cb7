/*
 * Runs the note list against its real database. Notes are added and edited through the editor
 * screen that the list starts for a result. They are then pinned through a button revealed by a
 * swipe, deleted through a confirmation dialog and read back after reopening. The database
 * singleton is closed and cleared after each test, and checks that depend on asynchronous loading
 * poll through waitUntil.
 */
package com.dormevo.wifi.speedleague.ui.multifun.note

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.multifun.dao.AppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.await
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NoteListActivitySLTest {
    @After
    fun dropDatabase() = AppDatabase::class.java.getDeclaredField("instance").run {
        isAccessible = true
        (get(null) as AppDatabase?)?.close()
        set(null, null)
    }

    /**
     * takeIf turns a false condition into null, so await gets a lambda that yields null until the
     * condition holds.
     */
    private fun waitUntil(cond: () -> Boolean) = await { cond().takeIf { it } }

    private fun open() = Robolectric.buildActivity(NoteListActivitySL::class.java).setup().get()
    private fun titles(list: NoteListActivitySL) = list.adapter!!.data.map { it.title }
    private fun row(list: NoteListActivitySL, i: Int) =
        list.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(i)!!.itemView
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Fills the editor the list just started, saves, and hands its result back to the list. */
    private fun edit(list: NoteListActivitySL, oldTitle: String, title: String, content: String) {
        val started = shadowOf(list).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(NoteListAddActivitySL::class.java, started.intent).setup().get()
        val titleView = editor.findViewById<EditText>(R.id.et_note_title)
        // The editor fills its fields asynchronously. Waiting for the expected old title, empty
        // for a new note, means that load has finished before the fields are changed.
        waitUntil { titleView.text.toString() == oldTitle }
        titleView.setText(title)
        editor.findViewById<EditText>(R.id.et_note_content).setText(content)
        editor.findViewById<View>(R.id.tv_note_save).performClick()
        waitUntil { editor.isFinishing }
        // Robolectric does not deliver the editor's result by itself, so RESULT_OK is handed to
        // the list with the intent the list started.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null)
    }

    private fun swipeLeft(row: View) {
        val t = SystemClock.uptimeMillis()
        val w = row.width.toFloat()
        // One ACTION_DOWN near the right edge, then moves leftward down to 5 px at a fixed y of
        // 20, ten milliseconds apart. No ACTION_UP is sent.
        for ((i, x) in listOf(w - 5, w - 30, w / 2, 5f).withIndex()) {
            val ev = MotionEvent.obtain(t, t + i * 10, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, 20f, 0)
            row.dispatchTouchEvent(ev)
        }
    }

    @Test
    fun emptyListShowsEmptyView() {
        val list = open()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertNotNull(list.findViewById<RecyclerView>(R.id.recycler_view).findViewById(R.id.tv_note_empty))
    }

    @Test
    fun addEditPinDeleteAndReopen() {
        var list = open()
        list.findViewById<View>(R.id.iv_notelist_add).performClick()
        edit(list, "", "买菜", "鸡蛋")
        // Two seconds of clock pass between the adds, and the expected order then puts the later
        // note first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        list.findViewById<View>(R.id.iv_notelist_add).performClick()
        edit(list, "", "开会", "三点")
        waitUntil { titles(list) == listOf("开会", "买菜") }
        assertEquals("三点", text(row(list, 0), R.id.tv_note_content))
        assertTrue(text(row(list, 0), R.id.tv_note_time).matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))

        row(list, 1).findViewById<View>(R.id.ll_item).performClick()
        edit(list, "买菜", "买菜2", "鸡蛋 牛奶")
        waitUntil { titles(list) == listOf("开会", "买菜2") }

        swipeLeft(row(list, 1))
        // A negative left edge means the item content has slid left, uncovering the pin and delete
        // buttons of that row.
        assertTrue(row(list, 1).findViewById<View>(R.id.ll_item).left < 0)
        assertEquals("置顶", text(row(list, 1), R.id.tv_note_top))
        row(list, 1).findViewById<View>(R.id.tv_note_top).performClick()
        waitUntil { titles(list) == listOf("买菜2", "开会") }
        assertEquals("取消置顶", text(row(list, 0), R.id.tv_note_top))

        row(list, 1).findViewById<View>(R.id.iv_note_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete_yes).performClick()
        // Row 1 at this point is the unpinned note, so only the pinned one remains.
        waitUntil { titles(list) == listOf("买菜2") }

        list.finish()
        list = open()
        waitUntil { titles(list) == listOf("买菜2") }
        assertEquals("鸡蛋 牛奶", text(row(list, 0), R.id.tv_note_content))
    }
}
