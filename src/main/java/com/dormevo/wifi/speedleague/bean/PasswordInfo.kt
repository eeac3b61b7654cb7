package com.dormevo.wifi.speedleague.bean

/**
 * One entry of the password book (stored as JSON under "password_list"); type 0..3 picks its icon.
 */
data class PasswordInfo(
    var id: Int = 0,
    var type: Int = 0,
    var name: String? = null,
    var password: String? = null,
    var remarks: String? = null
)
