/*
 * Creates and upgrades the SQLite schema of the task_info table, where each row records one piece
 * of a file upload. The system opens the database through this helper and runs onCreate on first
 * open and onUpgrade when the version number rises.
 */
package com.dalveren.luban.module.memoryleak.upload.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class TaskInfoDbHelper(
    val taskInfoTable: TaskInfoTable,
    context: Context,
    dbName: String,
    version: Int
) : SQLiteOpenHelper(context, dbName, null, version) {
    override fun onCreate(sqLiteDatabase: SQLiteDatabase?) {
        // IF NOT EXISTS lets this run safely after the drop in onUpgrade or against a table
        // already present; is_completed holds 0 or 1 because SQLite has no boolean type.
        sqLiteDatabase?.execSQL(
            "CREATE TABLE IF NOT EXISTS " + "task_info" + " (" +
                    "_id" +
                    " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "file_key" +
                    " TEXT," +
                    "file_path" +
                    " TEXT," +
                    "file_size" +
                    " INTEGER NOT NULL," +
                    "part_count" +
                    " INTEGER NOT NULL," +
                    "part_index" +
                    " INTEGER NOT NULL," +
                    "part_size" +
                    " INTEGER NOT NULL," +
                    "part_start_pos" +
                    " INTEGER NOT NULL," +
                    "is_completed" +
                    " INTEGER NOT NULL," +
                    "retry_count" +
                    " INTEGER NOT NULL," +
                    "create_time" +
                    " INTEGER NOT NULL" +
                    ");"
        )
    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Any version increase discards every stored piece row, so uploads in progress lose their
        // progress; onCreate then rebuilds an empty table.
        sqLiteDatabase?.execSQL("DROP TABLE IF EXISTS " + "task_info")
        onCreate(sqLiteDatabase)
    }
}
