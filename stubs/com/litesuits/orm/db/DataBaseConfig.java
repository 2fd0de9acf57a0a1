// Stand-in for LiteOrm's (com.litesuits:orm) DataBaseConfig: which database file to open, and at
// which version.
package com.litesuits.orm.db;

import android.content.Context;

public class DataBaseConfig {
    public static final String DEFAULT_DB_NAME = "liteorm.db";

    public Context context;
    public boolean debugged;
    public String dbName = DEFAULT_DB_NAME;
    public int dbVersion = 1;

    public DataBaseConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public DataBaseConfig(Context context, String dbName) {
        this(context);
        this.dbName = dbName;
    }
}
