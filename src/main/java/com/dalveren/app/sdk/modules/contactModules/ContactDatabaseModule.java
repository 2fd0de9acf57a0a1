package com.dalveren.app.sdk.modules.contactModules;

import com.dalveren.app.database.AppDatabase;
import com.dalveren.app.database.DatabaseManager;
import com.dalveren.friendcommon.external.module.DatabaseProvider;

import org.jetbrains.annotations.NotNull;

/**
 * Hands back the database field of the DatabaseManager singleton; this module opens nothing
 * itself, so all callers share whatever that field holds.
 */
public final class ContactDatabaseModule implements DatabaseProvider {

    @NotNull
    @Override
    public final AppDatabase getDatabase() {
        return DatabaseManager.getInstance().database;
    }
}
