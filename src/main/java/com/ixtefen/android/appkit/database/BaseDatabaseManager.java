package com.ixtefen.android.appkit.database;

import java.util.HashMap;
import java.util.Map;

/**
 * A database kept per user: on first use it opens "<prefix>_<userId>.db" through the helper the
 * subclass creates, then lets the subclass register its DAOs by key.
 */
public abstract class BaseDatabaseManager extends DatabaseManager {

    protected BaseDatabaseHelper mDBHelper;
    private final Map<String, Object> mDaoMap = new HashMap<>();

    public BaseDatabaseManager() {
    }

    public abstract BaseDatabaseHelper __createDatabaseHelper(String name, BaseDatabaseManager databaseManager);

    public abstract void __initDao();

    public abstract long __getUserId();

    public abstract String getDbPrefix();

    private synchronized void ensureInit() {
        if (mDBHelper == null) {
            mDBHelper = __createDatabaseHelper(getDbPrefix() + "_" + __getUserId() + ".db", this);
            __initDao();
        }
    }

    protected void registerDao(String key, Object dao) {
        mDaoMap.put(key, dao);
    }

    public Map<String, Object> getDaoMap() {
        ensureInit();
        return mDaoMap;
    }

    @Override
    public DatabaseHelper getHelper() {
        ensureInit();
        return mDBHelper;
    }
}
