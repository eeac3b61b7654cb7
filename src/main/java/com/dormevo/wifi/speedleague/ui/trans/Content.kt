/*
 * Immutable value record of five fields and a list of Point, compared and copied by value.
 */
package com.dormevo.wifi.speedleague.ui.trans

data class Content(
    val dst: String,
    val lineCount: Int,
    val pasteImg: String,
    val points: List<Point>,
    val rect: String,
    val src: String
)
