/*
 * SQLite helper for the friend database at schema version 3, with FriendUpgradeHelper handling
 * upgrades. On create it migrates the contact friend table straight away and then the Shopee
 * contact table. On upgrade, the version-2 step creates the DBShopeeContact table when it is
 * missing and runs the same Shopee contact migration. That Shopee migration runs only once
 * FriendModules reports every module set; until then it waits on FriendDatabaseHelperDelayedJob.
 * Exceptions in create and upgrade are logged and swallowed, so a failed step is never rethrown to
 * the caller.
 */
package com.dalveren.friends.relation.shopee_friend_relation.db.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.ixtefen.android.appkit.database.BaseDatabaseHelper
import com.ixtefen.android.appkit.database.BaseDatabaseManager
import com.ixtefen.android.appkit.database.BaseUpgradeHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import com.dalveren.friendcommon.external.module.FriendModules
import com.dalveren.friendcommon.phonecontact.db.bean.DBShopeeContact
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.relation.phone_contact_relation.db.FriendUpgradeHelper
import com.dalveren.friends.relation.phone_contact_relation.db.MigrationFromSPDatabase
import com.dalveren.friends.util.handleUpgradeMigration

class FriendDatabaseHelper(
    context: Context,
    databaseName: String,
    manager: BaseDatabaseManager
) : BaseDatabaseHelper(context, databaseName, manager, 3) {
    override fun __createUpgradeHelper(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int
    ): BaseUpgradeHelper {
        return FriendUpgradeHelper(database, oldVersion, newVersion)
    }

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        try {
            super.onCreate(database, connectionSource)
            Logger.log("DecoupleFriend", "FriendDatabaseHelper onCreate call")
            // The contact friend table is migrated at once, unlike the Shopee contact table, which
            // may have to wait for module registration.
            MigrationFromSPDatabase(database).migrateContactFriendTable()
            doOnlyRegistryComplete(database)
        } catch (t: Throwable) {
            Logger.e(t, "Something wrong in FriendDatabaseHelper#onCreate()")
        }
    }

    override fun onUpgrade(
        database: SQLiteDatabase?,
        connectionSource: ConnectionSource?,
        oldVersion: Int,
        newVersion: Int
    ) {
        try {
            super.onUpgrade(database, connectionSource, oldVersion, newVersion)
            Logger.log("DecoupleFriend", "FriendDatabaseHelper onUpgrade call, v${oldVersion} --> v${newVersion}")
            // A null database skips the version-2 step even though super.onUpgrade has already
            // run.
            database?.let {
                // handleUpgradeMigration decides from oldVersion and 2 whether this block runs.
                handleUpgradeMigration(oldVersion, 2) {
                    // Creating the table only if it does not exist keeps this step harmless when
                    // the table is already there.
                    TableUtils.createTableIfNotExists(connectionSource, DBShopeeContact::class.java)
                    doOnlyRegistryComplete(it)
                }
            }
        } catch (t: Throwable) {
            Logger.e(t, "Something wrong in FriendDatabaseHelper#onUpgrade()")
        }
    }

    // Migrates right away once module registration is done, otherwise defers it until then
    private fun doOnlyRegistryComplete(database: SQLiteDatabase) {
        if (FriendModules.registry.areAllModulesSet()) {
            onRegisterComplete(database)
        } else {
            // The queued closure holds this SQLiteDatabase and runs when the delayed job's
            // doRegisterComplete is invoked.
            FriendDatabaseHelperDelayedJob.instance.push { onRegisterComplete(database) }
        }
    }

    private fun onRegisterComplete(database: SQLiteDatabase) {
        MigrationFromSPDatabase(database).migrateShopeeContactTable()
    }
}
