/*
 * Shows the battery screen: level, a progress drawing, health, temperature, voltage and
 * technology, plus a charging or remaining-time estimate with three stage labels. It takes its
 * data from two LiveData streams of CSBatteryViewModel, observed with this activity as the
 * lifecycle owner. Change events store the level in percent and fill the fixed views. Connect
 * events then choose the charging or discharging text and the label colours from that stored
 * level. The change observer replays the latest connect event after each new level, so the
 * estimate follows the newest percent.
 */
package com.dormevo.wifi.speedleague.ui.multifun.battery

import android.os.BatteryManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.util.StatusBarUtil
import com.dormevo.wifi.speedleague.view.BatteryPower3View
import org.jetbrains.anko.textColorResource
import kotlin.math.abs

class BatteryActivitySL : SLBaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_battery
    }

    override fun initData() {

    }
    private var isConnected = false
    /**
     * Starts at -1 so the first battery change event always differs and fills the views; a connect
     * event before it is shown again once the change observer has stored the level.
     */
    private var percent = -1
    override fun initView(savedInstanceState: Bundle?) {
        val rl = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rl)
        StatusBarUtil.darkMode(this)
        // The view model is scoped to this activity, so it outlives configuration changes and its
        // receiver stays registered until the activity finishes and onCleared runs.
        val csBatteryViewModel = ViewModelProviders.of(this).get(CSBatteryViewModel::class.java)
        // Connect events can arrive before the first change event in the observer below, so the
        // text and colour choices here use whatever percent was last stored; the change observer
        // runs this again with the last connect event whenever the level changes.
        val connectObserver =
                object : Observer<CSBatteryConnectEvent> {
                    override fun onChanged(connectEvent: CSBatteryConnectEvent) {
                        isConnected = connectEvent.isConnected
                        if (isConnected) {
                            if (percent == 100) {
                                findViewById<TextView>(R.id.tv_time).setText("已充满")
                            } else {
                                // The charge estimate assumes a fixed ten minutes per percent
                                // point: at percent 85, (100 - 85) * 10 / 60 = 2.5 hours, which
                                // getTime shows as 2 hours 30 minutes.
                                findViewById<TextView>(R.id.tv_time).setText(
                                        "预计需要" + getTime((100 - percent) * 10f / 60) + "充满")
                            }

                            findViewById<ImageView>(R.id.iv_charge).setVisibility(
                                    View.VISIBLE)
                            // Only one stage label is highlighted at a time: below 80 the first,
                            // exactly 100 the third, and 80 to 99 the second. For example, 85
                            // highlights the second label and dims the other two with the _20
                            // colour.
                            if (percent < 80) {
                                findViewById<TextView>(R.id.tv_charge_1).textColorResource =
                                        R.color.color_973
                                findViewById<TextView>(R.id.tv_charge_2).textColorResource =
                                        R.color.color_973_20
                                findViewById<TextView>(R.id.tv_charge_3).textColorResource =
                                        R.color.color_973_20
                            } else if (percent == 100) {
                                findViewById<TextView>(R.id.tv_charge_1).textColorResource =
                                        R.color.color_973_20
                                findViewById<TextView>(R.id.tv_charge_2).textColorResource =
                                        R.color.color_973_20
                                findViewById<TextView>(R.id.tv_charge_3).textColorResource =
                                        R.color.color_973
                            } else {
                                findViewById<TextView>(R.id.tv_charge_1).textColorResource =
                                        R.color.color_973_20
                                findViewById<TextView>(R.id.tv_charge_2).textColorResource =
                                        R.color.color_973
                                findViewById<TextView>(R.id.tv_charge_3).textColorResource =
                                        R.color.color_973_20
                            }
                        } else {
                            if (percent == 100) {
                                findViewById<TextView>(R.id.tv_time).setText("已充满")
                            } else {
                                // Remaining time uses the same ten minutes per point on the
                                // current level: percent 45 gives 450 / 60 = 7.5 hours, shown as 7
                                // hours 30 minutes.
                                findViewById<TextView>(R.id.tv_time).setText("预计可用" + getTime(
                                        percent * 10f / 60))
                            }

                            // When not charging, the charge icon is hidden and all three labels
                            // are dimmed at every level.
                            findViewById<ImageView>(R.id.iv_charge).setVisibility(View.GONE)
                            findViewById<TextView>(R.id.tv_charge_1).textColorResource =
                                    R.color.color_973_20
                            findViewById<TextView>(R.id.tv_charge_2).textColorResource =
                                    R.color.color_973_20
                            findViewById<TextView>(R.id.tv_charge_3).textColorResource =
                                    R.color.color_973_20
                        }
                    }
                }
        csBatteryViewModel.getBatteryConnectEventMutableLiveData().observe(this, connectObserver)

        val observer =
                Observer<CSBatteryChangeEvent> { batteryChangeEvent ->
                    if (percent != batteryChangeEvent.percent) {
                        percent = batteryChangeEvent.percent
                        findViewById<TextView>(R.id.tv_percent).setText(percent.toString() + "%")

                        findViewById<BatteryPower3View>(R.id.battery3).setProgress(
                                percent)
                        // Health GOOD maps to the first text, COLD to the second, and every other
                        // value, UNKNOWN included, to the third.
                        val s =
                                if (batteryChangeEvent.batteryHealth == BatteryManager.BATTERY_HEALTH_GOOD)
                                    "健康优秀"
                                else if (batteryChangeEvent.batteryHealth == BatteryManager.BATTERY_HEALTH_COLD)
                                    "健康良好"
                                else
                                    "健康较差"
                        findViewById<TextView>(R.id.tv_health).setText(s)

                        findViewById<TextView>(R.id.tv_currb).setText(percent.toString() + "%")
                        findViewById<TextView>(R.id.tv_temp).setText(
                                batteryChangeEvent.batteryTem + "°C")
                        findViewById<TextView>(R.id.tv_voltage).setText(
                                batteryChangeEvent.batteryVoltage)
                        findViewById<TextView>(R.id.tv_technology).setText(
                                batteryChangeEvent.technology)
                        // Replays the last connect event, if one exists, so the charge text and
                        // label colours are recomputed for the new percent. The view model posts
                        // the change event before the new connect event, so this replay uses the
                        // previous connect state until that event arrives.
                        csBatteryViewModel.getBatteryConnectEventMutableLiveData().value?.let(connectObserver::onChanged)
                    }
                }
        csBatteryViewModel.getBatteryChangeEventMutableLiveData().observe(this, observer)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    /**
     * Splits a duration in hours into hour and minute parts by truncation: 7.5 gives hour 7 and
     * minute 30. abs removes any sign from both parts before they are joined to the unit texts.
     */
    private fun getTime(time: Float): String {
        val hour = time.toInt()
        val minute = ((time - hour) * 60).toInt()
        return abs(hour).toString() + "小时" + abs(minute) + "分钟"
    }
}
