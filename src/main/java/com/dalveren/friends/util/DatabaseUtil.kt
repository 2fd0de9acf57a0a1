/*
 * Helpers for SQLite work: binding values with automatic null handling, running migration steps
 * gated on the old schema version, and checking whether a table has any row. Each migration helper
 * catches and logs any Throwable from its action, so one failing step does not stop the caller's
 * later steps.
 */
package com.dalveren.friends.util

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import com.dalveren.friends.bizcommon.logger.Logger

/**
 * Automatically handle null value for [SQLiteStatement] in lambda scope through the method [SQLiteStatement.bindNull]
 */
inline fun SQLiteStatement.bindSafety(index: Int, value: Any?, block: SQLiteStatement.(index: Int, value: Any) -> Unit) {
    // A null value goes to bindNull, so block only ever receives a non-null value.
    if (value == null) {
        bindNull(index)
    } else {
        block(this, index, value)
    }
}

inline fun handleDowngradeMigration(oldVersion: Int, versionGreaterEqualThan: Int, migrationAction: () -> Unit) {
    // Runs for every old version at or above the threshold, e.g. threshold 5 runs for 5 and 7 but
    // not 4.
    if (oldVersion >= versionGreaterEqualThan) {
        try {
            migrationAction()
        } catch (e: Throwable) {
            Logger.e(e, "Error in handleDowngradeMigration(), oldVersion: $oldVersion, versionGreaterEqualThan: $versionGreaterEqualThan")
        }
    }
}

inline fun handleMigration(oldVersion: Int, targetOldVersions: List<Int>, migrationAction: () -> Unit) {
    try {
        // Only exact matches run, e.g. targets [3, 4] skip old version 5.
        if (targetOldVersions.contains(oldVersion)) {
            migrationAction()
        }
    } catch (e: Throwable) {
        Logger.e(e, "Error in handleMigration(), oldVersion: $oldVersion, targetOldVersions: $targetOldVersions")
    }
}

inline fun handleUpgradeMigration(oldVersion: Int, versionLessEqualThan: Int, migrationAction: () -> Unit) {
    // Runs for every old version at or below the threshold, e.g. threshold 5 runs for 2 and 5 but
    // not 6.
    if (oldVersion <= versionLessEqualThan) {
        try {
            migrationAction()
        } catch (e: Throwable) {
            Logger.e(e, "Error in handleUpgradeMigration(), oldVersion: $oldVersion, versionLessEqualThan: $versionLessEqualThan")
        }
    }
}

// Table names cannot be bound as arguments, so single quotes are escaped instead
fun SQLiteDatabase.hasRecord(tableName: String) = rawQuery("SELECT 1 FROM '${tableName.replace("'", "''")}' LIMIT 1", null).use { result ->
    result.moveToFirst() && result.getInt(0) != 0
}
