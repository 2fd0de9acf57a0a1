package com.ixtefen.android.appkit.database;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * An ORMLite open helper of one database file: the DAO helpers (dao.OrmDatabaseHelper) take their
 * DAOs from it. Subclasses create and upgrade the tables.
 */
public abstract class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public DatabaseHelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
    }
}
