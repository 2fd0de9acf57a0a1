package com.dalveren.luban.trackerinternal.base.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The tracker's local event store: one "event" table with the columns EventDbConfig lists. Events
 * are inserted by the trackers and deleted by id once they are sent.
 */
class EventDatabase(context: Context) : SQLiteOpenHelper(context, "luban_tracker_event.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(
            "CREATE TABLE IF NOT EXISTS event (" +
                    "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "CREATED_AT INTEGER NOT NULL," +
                    "VALUE TEXT," +
                    "TYPE INTEGER NOT NULL)"
        )
    }

    /**
     * Unsent events are not migrated: the table is rebuilt on a version change.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.execSQL("DROP TABLE IF EXISTS event")
        onCreate(db)
    }
}
