/*
 * Mutable update details holder; mustUpdate is kept as a nullable string.
 */
package com.dormevo.wifi.speedleague.bean

class SLUpdateInfoBean {
    var downloadUrl: String? = null
    var versionBody: String? = null
    var versionId: String? = null
    var mustUpdate: String? = null
}
