package com.ixtefen.android.appkit.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixtefen.android.appkit.database.dao.OrmDatabaseHelper;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The helper of a BaseDatabaseManager's database: on creation it makes the table of every DAO that
 * the manager registered; on upgrade it runs the subclass's upgrade helper.
 */
public abstract class BaseDatabaseHelper extends DatabaseHelper {

    protected final BaseDatabaseManager manager;

    public BaseDatabaseHelper(Context context, String databaseName, BaseDatabaseManager manager, int databaseVersion) {
        super(context, databaseName, databaseVersion);
        this.manager = manager;
    }

    public abstract BaseUpgradeHelper __createUpgradeHelper(SQLiteDatabase database, int oldVersion, int newVersion);

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        for (Object dao : manager.getDaoMap().values()) {
            if (dao instanceof OrmDatabaseHelper) {
                try {
                    TableUtils.createTableIfNotExists(connectionSource, ((OrmDatabaseHelper<?, ?>) dao).getDataClass());
                } catch (SQLException e) {
                    AppLogger.d(e);
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        __createUpgradeHelper(database, oldVersion, newVersion).upgrade();
    }
}
