/*
 * Mutable holder for one configuration record tied to a key, app source and channel; numeric
 * fields default to 0, text fields to null.
 */
package com.dormevo.wifi.speedleague.bean

class SLUpdateBean {
    var configValue: String? = null
    var deleted: Int = 0
    var status: Int = 0
    var id: Int = 0
    var configKey: String? = null
    var lastValues: String? = null
    var appSource: String? = null
    var createTime:String? = null
    var updateTime:String? = null
    var type: Int = 0
    var remark: String? = null
    var channelName: String? = null
    var name: String? = null
}
