/*
 * Drives the battery screen with synthetic ACTION_BATTERY_CHANGED broadcasts and checks the
 * readouts, the time estimate, the charge icon and the three stage labels through charging,
 * discharging, full and a recreation. The local send helper posts each broadcast and then drains
 * the main looper, so the receiver has run before the assertions read the views.
 */
package com.dormevo.wifi.speedleague.ui.multifun.battery

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.view.BatteryPower3View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryActivitySLTest {
    @Test
    fun broadcastFillsLevelDetailsAndChargeState() {
        val controller = Robolectric.buildActivity(BatteryActivitySL::class.java).setup()
        // A var because the recreation near the end replaces the activity instance that the
        // helpers read from.
        var screen = controller.get()
        // EXTRA_SCALE is fixed at 100, so the level is already a percentage. The temperature is in
        // tenths of a degree and the voltage in millivolts, which the first check expects as 36°C
        // and 4.2V.
        fun send(level: Int, status: Int) {
            screen.application.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 367).putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_STATUS, status))
            shadowOf(Looper.getMainLooper()).idle()
        }
        fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()
        // A stage counts as lit when its text colour equals color_973.
        fun stages() = listOf(R.id.tv_charge_1, R.id.tv_charge_2, R.id.tv_charge_3)
            .map { screen.findViewById<TextView>(it).currentTextColor == screen.getColor(R.color.color_973) }
        val charge = screen.findViewById<View>(R.id.iv_charge)

        send(70, BatteryManager.BATTERY_STATUS_CHARGING)
        assertEquals(listOf("70%", "70%", "健康优秀", "36°C", "4.2V", "Li-ion"),
            listOf(R.id.tv_percent, R.id.tv_currb, R.id.tv_health, R.id.tv_temp, R.id.tv_voltage, R.id.tv_technology).map(::text))
        assertEquals(70, screen.findViewById<BatteryPower3View>(R.id.battery3).progress)
        // Both estimates fit ten minutes per percent: 30 percent still to charge gives 300
        // minutes, and 57 percent left gives 570 minutes.
        assertEquals("预计需要5小时0分钟充满", text(R.id.tv_time))
        assertEquals(View.VISIBLE, charge.visibility)
        assertEquals(listOf(true, false, false), stages())

        send(57, BatteryManager.BATTERY_STATUS_DISCHARGING)
        assertEquals("预计可用9小时30分钟", text(R.id.tv_time))
        assertEquals(View.GONE, charge.visibility)
        assertEquals(listOf(false, false, false), stages())

        send(100, BatteryManager.BATTERY_STATUS_FULL)
        assertEquals("已充满", text(R.id.tv_time))
        assertEquals(listOf(false, false, true), stages())

        // recreated (rotation): the kept connect event comes before the kept level
        screen = controller.recreate().get()
        assertEquals("已充满", text(R.id.tv_time))
        assertEquals(listOf(false, false, true), stages())
    }
}
