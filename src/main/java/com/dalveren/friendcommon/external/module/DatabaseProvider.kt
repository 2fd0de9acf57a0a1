package com.dalveren.friendcommon.external.module

import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's main database, where older versions kept the contact tables.
 */
interface DatabaseProvider {
    val database: SQLiteOpenHelper
}
