package com.dormevo.wifi.speedleague.ui.trans

/** A corner of a translated text block in the picture. */
data class Point(val x: Int, val y: Int)
