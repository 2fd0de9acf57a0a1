package com.ixtefen.android.appkit.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Upgrades one database from oldVersion to newVersion; BaseDatabaseHelper runs it from onUpgrade.
 */
public abstract class BaseUpgradeHelper {

    protected final SQLiteDatabase database;
    protected final int oldVersion;
    protected final int newVersion;

    public BaseUpgradeHelper(SQLiteDatabase database, int oldVersion, int newVersion) {
        this.database = database;
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
    }

    public abstract void upgrade();
}
