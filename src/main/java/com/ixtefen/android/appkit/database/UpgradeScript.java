package com.ixtefen.android.appkit.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step of a schema upgrade: it brings the database to {@link #getVersion()}.
 */
public interface UpgradeScript {

    int getVersion();

    void upgrade(SQLiteDatabase database);
}
