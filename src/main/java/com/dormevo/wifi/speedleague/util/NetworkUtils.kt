package com.dormevo.wifi.speedleague.util

import app.speedtest.listener.WifiUtils

/** Whether the device has a connected network. */
fun isInternetAvailable(): Boolean = WifiUtils.activeNetworkInfo()?.isConnected == true
