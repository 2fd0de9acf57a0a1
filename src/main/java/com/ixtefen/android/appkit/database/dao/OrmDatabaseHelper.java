package com.ixtefen.android.appkit.database.dao;

import com.ixtefen.android.appkit.database.DatabaseHelper;
import com.ixtefen.android.appkit.database.DatabaseManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * The ORMLite DAO of one table (rows of type T keyed by ID), taken from the database helper on
 * first use.
 */
public class OrmDatabaseHelper<T, ID> {

    private final DatabaseHelper helper;
    private final DatabaseManager manager;
    private final Class<T> dataClass;
    private Dao<T, ID> dao;

    public OrmDatabaseHelper(DatabaseHelper helper, Class<T> dataClass) {
        this.helper = helper;
        this.manager = null;
        this.dataClass = dataClass;
    }

    public OrmDatabaseHelper(DatabaseManager manager, Class<T> dataClass) {
        this.helper = null;
        this.manager = manager;
        this.dataClass = dataClass;
    }

    public Class<T> getDataClass() {
        return dataClass;
    }

    public synchronized Dao<T, ID> getDao() throws SQLException {
        if (dao == null) {
            DatabaseHelper source = helper != null ? helper : manager.getHelper();
            dao = source.getDao(dataClass);
        }
        return dao;
    }
}
