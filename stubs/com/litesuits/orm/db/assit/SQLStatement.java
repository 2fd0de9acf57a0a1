// Stand-in for LiteOrm's (com.litesuits:orm) SQLStatement: one SQL text with its arguments.
package com.litesuits.orm.db.assit;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class SQLStatement {
    public String sql;
    public String[] bindArgs;

    public SQLStatement(String sql, String[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    /**
     * The first column of the first row, for a statement such as a count.
     */
    public long queryForLong(SQLiteDatabase db) {
        return DatabaseUtils.longForQuery(db, sql, bindArgs);
    }
}
