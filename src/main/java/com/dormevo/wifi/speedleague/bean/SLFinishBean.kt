/*
 * Multi-item list entry whose view type comes from the constructor.
 */
package com.dormevo.wifi.speedleague.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class SLFinishBean(type: Int) : MultiItemEntity {
    override val itemType: Int get() {
        return type
    }

    var itemId: Int? = null
    var pos: String? = null

    override fun toString(): String {
        return "$itemId==$type"
    }

    /**
     * Initializers run in source order, so init must stay below this line or 0 would overwrite the
     * constructor value.
     */
    private var type: Int = 0

    init {
        this.type = type
    }
}
