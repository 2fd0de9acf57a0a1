// Stand-in for LiteOrm's (com.litesuits:orm) ConflictAlgorithm: SQLite's ON CONFLICT choice for
// an insert.
package com.litesuits.orm.db.model;

import android.database.sqlite.SQLiteDatabase;

public enum ConflictAlgorithm {
    None(SQLiteDatabase.CONFLICT_NONE),
    Rollback(SQLiteDatabase.CONFLICT_ROLLBACK),
    Abort(SQLiteDatabase.CONFLICT_ABORT),
    Fail(SQLiteDatabase.CONFLICT_FAIL),
    Ignore(SQLiteDatabase.CONFLICT_IGNORE),
    Replace(SQLiteDatabase.CONFLICT_REPLACE);

    public final int sqliteValue;

    ConflictAlgorithm(int sqliteValue) {
        this.sqliteValue = sqliteValue;
    }
}
