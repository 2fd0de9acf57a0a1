package com.dalveren.sz.sztrackingkit.db;

import android.content.Context;
import android.text.TextUtils;

import com.litesuits.orm.db.b_2;

public final class TrackingDatabase {
    public com.litesuits.orm.a_2 liteOrm = null;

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
        b_2 config = new b_2(context.getApplicationContext(), name);
        config.d = 1;
        com.litesuits.orm.db.impl.b_2 orm;
        synchronized (com.litesuits.orm.a_2.class) {
            synchronized (com.litesuits.orm.db.impl.b_2.class) {
                orm = new com.litesuits.orm.db.impl.b_2(config);
            }
        }
        liteOrm = orm;
    }
}
