/*
 * Mutable, all-nullable holder for protocol agreement settings per channel.
 */
package com.dormevo.wifi.speedleague.bean

class SLAgreeConfig {
    var channel: String? = null
    var appSource: String? = null
    var protocolType: Int? = null
    var protocolUrl: String? = null
}
