/*
 * Suspend Room calls for the note table: load one note by id, insert, update, delete, and list
 * notes by pin state.
 */
package com.dormevo.wifi.speedleague.ui.multifun.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface NoteDao {
    @Query("SELECT * FROM " + NoteBean.TABLE_NAME + " WHERE id = :id ORDER BY id DESC")
    suspend fun  queryNote(id : Int): NoteBean?

    @Insert
    suspend fun  insertNote(note : NoteBean): Long

    @Update
    suspend fun updateNote(note : NoteBean)

    @Delete
    suspend fun deleteNote(note : NoteBean)

    /**
     * Returns only rows whose isTop equals the argument, highest id first, so notes inserted later
     * come first.
     */
    @Query("SELECT * FROM " + NoteBean.TABLE_NAME + " WHERE isTop = :isTop ORDER BY id DESC")
    suspend fun  queryTopAll(isTop : Boolean):List<NoteBean>
}
