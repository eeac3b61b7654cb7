package com.dormevo.wifi.speedleague.ui.multifun.battery

/**
 * One battery change broadcast as the battery screen shows it.
 */
class CSBatteryChangeEvent {
    var batteryVoltage: String? = null
    var technology: String? = null
    var batteryTem: String? = null
    var status = 0
    var percent = 0
    var batteryPercent: String? = null
    var batteryHealth = 0
}
