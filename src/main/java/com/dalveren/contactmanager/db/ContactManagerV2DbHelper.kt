/*
 * Opens ContactManagerV2.db at schema version 1 and creates contact_table_v2, where each
 * phone_number keys one row of formatted number, names and JSON data.
 */
package com.dalveren.contactmanager.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class ContactManagerV2DbHelper(context: Context) : SQLiteOpenHelper(context, "ContactManagerV2.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase?) {
        // contact_names and data_json are TEXT columns that migrateV2ToMmkv reads back as a JSON
        // set and a raw string.
        val SQL_CREATE_ENTRIES = "CREATE TABLE contact_table_v2 (" +
                "phone_number TEXT PRIMARY KEY," +
                "formatted_phone_number TEXT," +
                "contact_names TEXT," +
                "data_json TEXT)"
        db?.execSQL(SQL_CREATE_ENTRIES)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }
}
