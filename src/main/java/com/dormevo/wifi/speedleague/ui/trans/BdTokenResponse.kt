/*
 * Holds one access token from a response; it stays null until assigned.
 */
package com.dormevo.wifi.speedleague.ui.trans

class BdTokenResponse {
    var access_token: String? = null
}
