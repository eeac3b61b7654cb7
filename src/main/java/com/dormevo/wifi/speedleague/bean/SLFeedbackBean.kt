/*
 * Mutable feedback submission holder; feedbackType defaults to 1, the rest to null.
 */
package com.dormevo.wifi.speedleague.bean

class SLFeedbackBean {
    var contactInformation: String? = null
    var content: String? = null
    var appSource: String? = null
    var appVersion: String? = null
    var deviceId: String? = null
    var feedbackType = 1
}
