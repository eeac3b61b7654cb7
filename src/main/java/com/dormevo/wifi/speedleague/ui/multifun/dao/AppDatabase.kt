/*
 * Holds the Room database for notes, with one table built from NoteBean and NoteDao as its only
 * access point. getInstance builds the database once from the application-wide context and returns
 * that same object to every later caller.
 */
package com.dormevo.wifi.speedleague.ui.multifun.dao

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dormevo.wifi.speedleague.app.SLMyApplication

@Database(entities = [NoteBean::class], version = 1)
abstract class AppDatabase: RoomDatabase() {

    abstract fun NoteDao(): NoteDao

    companion object {
        private var instance: AppDatabase? = null

        /**
         * Synchronized so that two threads calling at the same time cannot both see null and build
         * two databases.
         */
        @Synchronized
        fun getInstance(): AppDatabase {
            if (instance == null) {
                val builder = Room.databaseBuilder(
                    SLMyApplication.contextHolder,
                    AppDatabase::class.java,
                    "_APP_DATABASE"
                )
                builder.addCallback(object : Callback(){
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                    }
                })
                instance = builder.build()
            }
            return instance!!
        }
    }
}
