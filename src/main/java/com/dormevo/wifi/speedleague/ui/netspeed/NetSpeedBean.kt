/*
 * Serializable holder of one test's display strings, passed between screens as an Intent extra.
 */
package com.dormevo.wifi.speedleague.ui.netspeed

import java.io.Serializable

class NetSpeedBean : Serializable {
    var wifiName: String = ""
    var deviceName: String = ""
    var downSpeed: String = ""
    var upSpeed: String = ""
    var nds: String = ""
    var createTime: String = ""
}
