/*
 * Ties the generic ORM helper to DBActionUnreadRemote rows keyed by Long ids, passing only the
 * entity class up to the superclass.
 */
package com.dalveren.app.database.orm.dao;

import com.ixtefen.android.appkit.database.DatabaseManager;
import com.ixtefen.android.appkit.database.dao.OrmDatabaseHelper;
import com.dalveren.app.database.orm.bean.DBActionUnreadRemote;

import org.jetbrains.annotations.NotNull;

public final class ActionUnreadRemoteDao extends OrmDatabaseHelper<DBActionUnreadRemote, Long> {
    public ActionUnreadRemoteDao(@NotNull DatabaseManager _helper) {
        super(_helper, DBActionUnreadRemote.class);
    }
}
