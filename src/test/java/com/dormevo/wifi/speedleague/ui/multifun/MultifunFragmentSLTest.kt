/*
 * Checks that the multifunction tab's two entries start BatteryActivitySL and NoteListActivitySL,
 * by reading each click's started intent.
 */
package com.dormevo.wifi.speedleague.ui.multifun

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.multifun.battery.BatteryActivitySL
import com.dormevo.wifi.speedleague.ui.multifun.note.NoteListActivitySL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MultifunFragmentSLTest {
    @Test
    fun entriesOpenBatteryAndNotes() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = MultifunFragmentSL()
        // commitNow creates the tab's view synchronously, so requireView() works right away.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        tab.requireView().findViewById<View>(R.id.ll_multifun_battery).performClick()
        assertEquals(BatteryActivitySL::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // nextStartedActivity consumes each intent, so this check sees only the note entry's
        // launch.
        tab.requireView().findViewById<View>(R.id.ll_multifun_note).performClick()
        assertEquals(NoteListActivitySL::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
