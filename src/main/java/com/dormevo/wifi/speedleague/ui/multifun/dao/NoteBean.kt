/*
 * Room entity for one row of the note table, holding a pin flag, a title, the creation time as
 * text and the body.
 */
package com.dormevo.wifi.speedleague.ui.multifun.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = NoteBean.TABLE_NAME)
class NoteBean {
    companion object{
        const val TABLE_NAME = "note"
    }

    /**
     * Left at 0 before insert, so Room assigns the next id itself.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    var isTop = false //是置顶
    var title: String=""
    var createTime: String=""
    var content: String=""

}
