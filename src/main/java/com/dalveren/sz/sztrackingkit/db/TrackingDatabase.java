package com.dalveren.sz.sztrackingkit.db;

import android.content.Context;
import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.impl.SingleSQLiteImpl;

public final class TrackingDatabase {
    public LiteOrm liteOrm = null;

    /**
     * Opens the tracking database
     *
     * @param context context whose application context is used
     * @param name database name; a default is used when empty
     */
    public TrackingDatabase(Context context, String name) {
        // Null and empty both fall back to the default name.
        if (TextUtils.isEmpty(name)) {
            name = "sz_shopee.db";
        }
        // Using the application context keeps the database from holding a shorter-lived context.
        DataBaseConfig config = new DataBaseConfig(context.getApplicationContext(), name);
        config.dbVersion = 1;
        LiteOrm orm;
        synchronized (LiteOrm.class) {
            synchronized (SingleSQLiteImpl.class) {
                orm = LiteOrm.newSingleInstance(config);
            }
        }
        liteOrm = orm;
    }
}
