package com.dalveren.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.database.orm.dao.ActionContentDao;
import com.dalveren.app.database.orm.dao.ActionGroupDao;
import com.dalveren.app.database.orm.dao.ActionUnreadDao;
import com.dalveren.app.database.orm.dao.ActionUnreadRemoteDao;
import com.dalveren.app.database.orm.dao.RNImageDao;
import com.dalveren.app.database.orm.dao.UserInfoDao;
import com.dalveren.app.util.diff.RegionDiffApiHolder;
import com.ixtefen.android.appkit.database.BaseDatabaseHelper;
import com.ixtefen.android.appkit.database.BaseDatabaseManager;
import com.ixtefen.android.appkit.database.BaseUpgradeHelper;
import com.ixtefen.android.appkit.database.dao.OrmDatabaseHelper;
import com.j256.ormlite.table.TableUtils;

/**
 * The app's own database of the signed-in user ("AppDatabase_<userId>.db"): notification actions,
 * their unread marks and groups, user info and the React Native images, each DAO under its key.
 * A user switch clears it and drops the instance ({@link #helper}), so the next getInstance opens
 * the new user's file.
 */
public final class AppDatabase2 extends BaseDatabaseManager {
    public static final String ACTION_CONTENT_DAO = "ACTION_CONTENT_DAO";
    public static final String ACTION_GROUP_DAO = "ACTION_GROUP_DAO";
    public static final String ACTION_REQUIRED_UNREAD_DAO = "ACTION_REQUIRED_UNREAD_DAO";
    public static final String ACTION_REQUIRED_UNREAD_REMOTE_DAO = "ACTION_REQUIRED_UNREAD_REMOTE_DAO";
    public static final String USER_INFO_DAO = "USER_INFO_DAO";
    public static final String SHOPEE_RN_IMAGES_DAO = "SHOPEE_RN_IMAGES_DAO";

    private static final int DATABASE_VERSION = 1;

    /** The current instance; null until getInstance, and again after a user switch. */
    public static volatile AppDatabase2 helper;

    public static AppDatabase2 getInstance() {
        AppDatabase2 instance = helper;
        if (instance == null) {
            synchronized (AppDatabase2.class) {
                instance = helper;
                if (instance == null) {
                    instance = new AppDatabase2();
                    helper = instance;
                }
            }
        }
        return instance;
    }

    @Override
    public BaseDatabaseHelper __createDatabaseHelper(String name, BaseDatabaseManager databaseManager) {
        return new Helper(ShopeeApplication.getInstance(), name, databaseManager);
    }

    @Override
    public void __initDao() {
        registerDao(ACTION_CONTENT_DAO, new ActionContentDao(this));
        registerDao(ACTION_GROUP_DAO, new ActionGroupDao(this));
        registerDao(ACTION_REQUIRED_UNREAD_DAO, new ActionUnreadDao(this));
        registerDao(ACTION_REQUIRED_UNREAD_REMOTE_DAO, new ActionUnreadRemoteDao(this));
        registerDao(USER_INFO_DAO, new UserInfoDao(this));
        registerDao(SHOPEE_RN_IMAGES_DAO, new RNImageDao(this));
    }

    @Override
    public long __getUserId() {
        return RegionDiffApiHolder.getApi().getUserId();
    }

    @Override
    public String getDbPrefix() {
        return "AppDatabase";
    }

    /** Closes the open database; the next use opens the file again. */
    public synchronized void clearCache() {
        BaseDatabaseHelper current = mDBHelper;
        mDBHelper = null;
        if (current != null) {
            current.close();
        }
    }

    /** Creates the tables of a new file; an upgrade adds the tables that are missing. */
    static final class Helper extends BaseDatabaseHelper {
        Helper(Context context, String name, BaseDatabaseManager manager) {
            super(context, name, manager, DATABASE_VERSION);
        }

        @Override
        public BaseUpgradeHelper __createUpgradeHelper(SQLiteDatabase database, int oldVersion, int newVersion) {
            return new BaseUpgradeHelper(database, oldVersion, newVersion) {
                @Override
                public void upgrade() {
                    for (Object dao : manager.getDaoMap().values()) {
                        if (dao instanceof OrmDatabaseHelper) {
                            try {
                                TableUtils.createTableIfNotExists(getConnectionSource(), ((OrmDatabaseHelper<?, ?>) dao).getDataClass());
                            } catch (java.sql.SQLException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            };
        }
    }
}
