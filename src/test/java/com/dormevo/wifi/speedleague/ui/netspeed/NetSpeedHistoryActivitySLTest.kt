/*
 * Seeds two speed-test entries through NetSpeedHistoryUtils and opens the history screen. It
 * checks that the newest entry comes first, that the delete button shows, and that confirming the
 * dialog clears every entry.
 */
package com.dormevo.wifi.speedleague.ui.netspeed

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.wifi.speedleague.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NetSpeedHistoryActivitySLTest {
    /**
     * Reads the time of each attached child, so only rows that have been laid out are seen.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.tv_time).text.toString()
    }

    @Test
    fun listsNewestFirstAndClearsAllAfterConfirm() {
        // Added oldest first, so the list must show them reversed.
        for (time in listOf("2024-01-01 10:00", "2024-01-02 11:00")) {
            NetSpeedHistoryUtils.addNetSpeed(NetSpeedBean().apply { createTime = time; downSpeed = "5.00"; nds = "3" })
        }
        val screen = Robolectric.buildActivity(NetSpeedHistoryActivitySL::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        val delete = screen.findViewById<View>(R.id.iv_delete)
        assertEquals(listOf("2024-01-02 11:00", "2024-01-01 10:00"), rows(list))
        assertEquals("5.00", list.getChildAt(0).findViewById<TextView>(R.id.tv_down).text.toString())
        assertEquals(View.VISIBLE, delete.visibility)

        delete.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_sure).performClick()
        // Lets the work posted by the confirmation run before the storage and the views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(emptyList<NetSpeedBean>(), NetSpeedHistoryUtils.getHistoryList())
        assertEquals(View.GONE, delete.visibility)
        val empty = ArrayList<View>()
        list.findViewsWithText(empty, "暂无测速记录", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, empty.size)
        // The single remaining item is the placeholder row that carries the empty-history text,
        // not a record.
        assertEquals(1, list.adapter!!.itemCount)
    }
}
