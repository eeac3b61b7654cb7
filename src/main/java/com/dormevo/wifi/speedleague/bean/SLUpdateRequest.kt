/*
 * Mutable request holder naming a configuration key, app source and channel.
 */
package com.dormevo.wifi.speedleague.bean

class SLUpdateRequest {
    var configKey: String? = null
    var appSource: String? = null
    var channelName: String? = null
}
