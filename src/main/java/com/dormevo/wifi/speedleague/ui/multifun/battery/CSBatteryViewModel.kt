/*
 * Turns system battery broadcasts into LiveData for the battery screen. Construction registers an
 * inner receiver on the Application context for battery and power actions, and onCleared
 * unregisters it. Each battery-changed broadcast posts a change event with formatted readings,
 * then a connect event derived from the charging status. Power-connected and power-disconnected
 * broadcasts post connect events directly; power-connected also sets chargeEventLiveData to true.
 * The private percent field carries the last level computed from battery-changed handling into
 * power-connected events.
 */
package com.dormevo.wifi.speedleague.ui.multifun.battery

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import java.text.DecimalFormat

/**
 * mApp is kept so the receiver is unregistered from the same Application context it was registered
 * on; that context does not change when the activity is recreated.
 */
class CSBatteryViewModel(private val mApp: Application) : AndroidViewModel(mApp) {
    private val batteryBrodcastReceiver = BatteryBrodcastReceiver()
    private val batteryChangeEventMutableLiveData: MutableLiveData<CSBatteryChangeEvent> =
            MutableLiveData()
    private val batteryConnectEventMutableLiveData: MutableLiveData<CSBatteryConnectEvent> =
            MutableLiveData()
    private val chargeEventLiveData: MutableLiveData<Boolean> = MutableLiveData()
    fun getBatteryChangeEventMutableLiveData(): MutableLiveData<CSBatteryChangeEvent> {
        return batteryChangeEventMutableLiveData
    }

    fun getBatteryConnectEventMutableLiveData(): MutableLiveData<CSBatteryConnectEvent> {
        return batteryConnectEventMutableLiveData
    }

    fun getChargeEventLiveData(): MutableLiveData<Boolean> {
        return chargeEventLiveData
    }

    /**
     * Last level in whole percent from a battery-changed broadcast. It stays 0 until one arrives
     * and is copied into power-connected events, whose broadcast has no level.
     */
    private var percent = 0

    init {
        // Registering at construction starts delivery as soon as the view model is first created.
        registerReceiver(mApp)
    }

    private fun registerReceiver(application: Application) {
        val intentFilter = IntentFilter()
        //电池量、状态变化事件
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        //电池低电量事件
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW)
        //电池恢复正常事件
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY)
        //充电事件
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED)
        //充电断开事件
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        //电量相关
        intentFilter.addAction("android.intent.action.POWER_USAGE_SUMMARY")
        // Battery-changed is a sticky broadcast, so registering for it makes the system deliver
        // the current battery state to onReceive right away without waiting for a change.
        application.registerReceiver(batteryBrodcastReceiver, intentFilter)
    }

    override fun onCleared() {
        super.onCleared()
        // unregisterReceiver throws if the receiver is not registered; any exception here is
        // caught and dropped so clearing completes.
        try {
            mApp.unregisterReceiver(batteryBrodcastReceiver)
        } catch (e: Exception) {
        }
    }

    /**
     * Registered without a Handler, so onReceive runs on the main thread; that is why LiveData is
     * set through value, which notifies active observers at once.
     */
    private inner class BatteryBrodcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    val batteryChangeEvent = CSBatteryChangeEvent()

                    //电池电压
                    val voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
                    val decimalFormat = DecimalFormat("#0.0")
                    // EXTRA_VOLTAGE is in millivolts: 4213 becomes 4.213, formatted to one decimal
                    // as 4.2V. A missing extra gives 0.0V.
                    batteryChangeEvent.batteryVoltage =
                            decimalFormat.format(voltage / 1000.0) + "V"

                    //电池工艺
                    val technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
                    Log.d("BatteryState", "technology=$technology")
                    batteryChangeEvent.technology = technology

                    //电池温度
                    val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                    Log.d("BatteryState", "temperature=$temperature")
                    // EXTRA_TEMPERATURE is in tenths of a degree Celsius, and integer division
                    // truncates, so 315 becomes "31".
                    val batteryTem = (temperature / 10).toString() + ""
                    batteryChangeEvent.batteryTem = batteryTem

                    //电池状态
                    val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                            BatteryManager.BATTERY_STATUS_UNKNOWN)
                    batteryChangeEvent.status = status
                    Log.d("BatteryState", "status=$status")

                    //电池容量
                    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    Log.d("BatteryState", "level=$level")
                    val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)
                    Log.d("BatteryState", "scale=$scale")
                    // Level over scale as a float, times 100, truncated: level 45 of scale 100
                    // gives 45, and level 2 of scale 3 gives 66.
                    val levelPercent =
                            ((level / scale.toFloat()) * 100).toInt()
                    // Saved so later power-connected events can report the level.
                    percent = levelPercent
                    Log.d("BatteryState", "levelPercent=$levelPercent%")
                    batteryChangeEvent.percent = levelPercent
                    val batteryPercent = "$levelPercent%"
                    batteryChangeEvent.batteryPercent = batteryPercent

                    //电池健康状况
                    val batteryHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH,
                            BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    batteryChangeEvent.batteryHealth = batteryHealth
                    // This switch only logs; the health value itself is already stored above.
                    when (batteryHealth) {
                        BatteryManager.BATTERY_HEALTH_COLD -> Log.d("BatteryState",
                                "BATTERY_HEALTH_COLD")
                        BatteryManager.BATTERY_HEALTH_DEAD -> Log.d("BatteryState",
                                "BATTERY_HEALTH_DEAD")
                        BatteryManager.BATTERY_HEALTH_GOOD -> Log.d("BatteryState",
                                "BATTERY_HEALTH_GOOD")
                        BatteryManager.BATTERY_HEALTH_OVERHEAT -> Log.d("BatteryState",
                                "BATTERY_HEALTH_OVERHEAT")
                        BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> Log.d("BatteryState",
                                "BATTERY_HEALTH_OVER_VOLTAGE")
                        BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> Log.d(
                                "BatteryState", "BATTERY_HEALTH_UNSPECIFIED_FAILURE")
                        else -> {}
                    }

                    // The change event is posted before the connect event. The screen's change
                    // observer therefore replays the previous connect value before the new one is
                    // delivered.
                    batteryChangeEventMutableLiveData.value = batteryChangeEvent
                    val connectEvent = CSBatteryConnectEvent()
                    // Connected means status CHARGING or FULL. Any other status, such as
                    // discharging or not charging while plugged in, counts as disconnected.
                    connectEvent.isConnected =
                            status == BatteryManager.BATTERY_STATUS_CHARGING
                                    || status == BatteryManager.BATTERY_STATUS_FULL
                    // conncectType is fixed at 1 here; the power-connected branch stores the
                    // actual plug type instead.
                    connectEvent.conncectType = 1
                    connectEvent.percent = percent
                    connectEvent.batteryHealth = batteryHealth
                    connectEvent.batteryTem = batteryTem
                    batteryConnectEventMutableLiveData.value = connectEvent
                }

                Intent.ACTION_BATTERY_LOW -> Log.d("BatteryState", "ACTION_BATTERY_LOW")
                Intent.ACTION_BATTERY_OKAY -> Log.d("BatteryState", "ACTION_BATTERY_OKAY")
                "android.intent.action.POWER_USAGE_SUMMARY" -> Log.d("BatteryState",
                        "ACTION_POWER_USAGE_SUMMARY")
                Intent.ACTION_POWER_CONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_CONNECTED")
                    // This broadcast carries no battery extras; they are read from the sticky
                    // battery state instead.
                    val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: intent
                    val plugged =
                            battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                    when (plugged) {
                        BatteryManager.BATTERY_PLUGGED_AC -> Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_AC")
                        BatteryManager.BATTERY_PLUGGED_USB -> Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_USB")
                        BatteryManager.BATTERY_PLUGGED_WIRELESS -> Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_WIRELESS")
                        else -> {}
                    }
                    val batteryHealth = battery.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)

                    //电池温度
                    val temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                    val batteryTem = (temperature / 10).toString() + ""

                    val connectEvent = CSBatteryConnectEvent()
                    // Set to connected unconditionally here, unlike the battery-changed branch,
                    // which derives it from status.
                    connectEvent.isConnected = true
                    connectEvent.conncectType = plugged
                    connectEvent.percent = percent
                    connectEvent.batteryHealth = batteryHealth
                    connectEvent.batteryTem = batteryTem
                    batteryConnectEventMutableLiveData.value = connectEvent
                    // chargeEventLiveData is set only here and only to true.
                    chargeEventLiveData.setValue(true)
                }
                Intent.ACTION_POWER_DISCONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_DISCONNECTED")
                    // The one-argument constructor leaves percent, health, temperature and type at
                    // their defaults. The screen reads only isConnected and relies on its own
                    // stored level.
                    batteryConnectEventMutableLiveData.setValue(CSBatteryConnectEvent(false))
                }
                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    Log.d("ConnectivityManager", "receiver")
                }
                else -> {}
            }
        }
    }

}
