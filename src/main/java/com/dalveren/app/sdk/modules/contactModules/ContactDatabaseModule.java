package com.dalveren.app.sdk.modules.contactModules;

import com.dalveren.app.database.AppDatabase2;
import com.ixtefen.android.appkit.database.DatabaseHelper;
import com.dalveren.friendcommon.external.module.DatabaseProvider;

import org.jetbrains.annotations.NotNull;

/**
 * Hands back the helper of the app database (AppDatabase2); this module opens nothing
 * itself, so all callers share whatever that field holds.
 */
public final class ContactDatabaseModule implements DatabaseProvider {

    @NotNull
    @Override
    public final DatabaseHelper getDatabase() {
        return AppDatabase2.getInstance().getHelper();
    }
}
