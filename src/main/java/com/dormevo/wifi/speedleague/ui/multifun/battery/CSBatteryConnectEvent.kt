/*
 * Carries one plug-state update from CSBatteryViewModel to the battery screen; the screen reads
 * only isConnected, and the view model fills the other fields.
 */
package com.dormevo.wifi.speedleague.ui.multifun.battery

class CSBatteryConnectEvent {
    var batteryHealth = 0
    var batteryTem: String? = null
    var percent = 0
    var isConnected = false
    var conncectType = 0

    constructor(isConnected: Boolean, conncectType: Int) {
        this.isConnected = isConnected
        this.conncectType = conncectType
    }

    constructor() {}
    constructor(isConnected: Boolean) {
        this.isConnected = isConnected
    }
}
