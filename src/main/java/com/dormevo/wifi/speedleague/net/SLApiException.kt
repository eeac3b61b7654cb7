/*
 * Thrown by SLApiResult.apiData with the server's non-200 code and message.
 */
package com.dormevo.wifi.speedleague.net

class SLApiException(
    var code: Int,
    override var message: String
): RuntimeException()
