package com.dormevo.wifi.speedleague.ui.multifun.note

import com.dormevo.wifi.speedleague.ui.multifun.dao.AppDatabase
import com.dormevo.wifi.speedleague.ui.multifun.dao.NoteBean
import com.dormevo.wifi.speedleague.ui.multifun.dao.NoteDao
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The notes store: each call runs its Room query off the main thread (Room's suspend DAO methods
 * use Room's own executor) and hands the result to its callback on the main thread.
 */
class NoteUtils private constructor() {

    companion object {
        private val notes by lazy { NoteUtils() }

        fun getInstance(): NoteUtils = notes
    }

    private val scope = MainScope()

    private fun <T> call(query: suspend NoteDao.() -> T, done: (T) -> Unit) {
        scope.launch { done(AppDatabase.getInstance().NoteDao().query()) }
    }

    /** Pinned notes first, then the others, each newest first. */
    fun getTopList(cb: (MutableList<NoteBean>?) -> Unit) =
        call({ (queryTopAll(true) + queryTopAll(false)).toMutableList() }, cb)

    fun queryNote(id: Int, cb: (NoteBean?) -> Unit) = call({ queryNote(id) }, cb)

    fun insertNote(bean: NoteBean, done: () -> Unit) = call({ insertNote(bean) }) { done() }

    fun updateNote(bean: NoteBean, done: () -> Unit) = call({ updateNote(bean) }) { done() }

    fun deleteNote(bean: NoteBean, done: () -> Unit) = call({ deleteNote(bean) }) { done() }
}
