package com.ixtefen.android.appkit.database;

/**
 * Owns one database: hands out the helper that the DAO helpers (dao.OrmDatabaseHelper) read from.
 */
public abstract class DatabaseManager {

    /**
     * The helper of this manager's database, opened on first use.
     */
    public abstract DatabaseHelper getHelper();
}
