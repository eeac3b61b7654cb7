/*
 * Mutable album entry holder; new entries start unchosen with their choice control shown.
 */
package com.dormevo.wifi.speedleague.bean

class SLPhotoAlbumBean {
    var name: String? = null
    var path: String? = null
    var format: String? = null
    var time: String? = null
    var isChoose = false
    var isShowChoose = true
}
