/*
 * Ties the generic ORM helper to DBActionUnread rows keyed by Long ids. ActionUnreadBatchSaver
 * writes through the Dao this helper exposes.
 */
package com.dalveren.app.database.orm.dao;

import com.ixtefen.android.appkit.database.DatabaseManager;
import com.ixtefen.android.appkit.database.dao.OrmDatabaseHelper;
import com.dalveren.app.database.orm.bean.DBActionUnread;

import org.jetbrains.annotations.NotNull;

public final class ActionUnreadDao extends OrmDatabaseHelper<DBActionUnread, Long> {
    public ActionUnreadDao(@NotNull DatabaseManager _helper) {
        super(_helper, DBActionUnread.class);
    }
}
