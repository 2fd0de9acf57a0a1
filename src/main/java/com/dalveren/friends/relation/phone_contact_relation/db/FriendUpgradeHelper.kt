/*
 * Supplies the upgrade helper with the upgrade scripts for the friend database;
 * getAllUpgradeScripts builds and returns an empty list, so no script is provided for any version
 * step.
 */
package com.dalveren.friends.relation.phone_contact_relation.db

import android.database.sqlite.SQLiteDatabase

import com.ixtefen.android.appkit.database.DatabaseUpgradeHelper
import com.ixtefen.android.appkit.database.UpgradeScript

class FriendUpgradeHelper(
    database: SQLiteDatabase,
    oldVersion: Int,
    newVersion: Int,
) : DatabaseUpgradeHelper(database, oldVersion, newVersion) {

    override fun getAllUpgradeScripts(): List<UpgradeScript> {
        val scripts = mutableListOf<UpgradeScript>()

        return scripts
    }
}
