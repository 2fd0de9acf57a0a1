/*
 * Opens ContactManager.db at schema version 1 and creates contact_table on first open. The table
 * is keyed by phone_number, so each number can be stored at most once alongside its user name,
 * ids, profile and account status.
 */
package com.dalveren.contactmanager.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class ContactManagerDbHelper(context: Context) : SQLiteOpenHelper(context, "ContactManager.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase?) {
        val SQL_CREATE_ENTRIES = "CREATE TABLE contact_table (" +
                "phone_number TEXT PRIMARY KEY," +
                "shopee_user_name TEXT," +
                "shopeepay_user_id INTEGER," +
                "nick_name TEXT," +
                "shopeepay_profile TEXT," +
                "formatted_phone_number TEXT," +
                "account_status INTEGER)"
        db?.execSQL(SQL_CREATE_ENTRIES)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }
}
