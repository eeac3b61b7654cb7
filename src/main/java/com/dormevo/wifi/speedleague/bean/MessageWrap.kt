package com.dormevo.wifi.speedleague.bean

/**
 * An EventBus message, told apart by its text.
 */
class MessageWrap(val message: String)
