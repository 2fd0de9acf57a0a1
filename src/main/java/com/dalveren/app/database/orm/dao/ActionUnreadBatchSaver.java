/*
 * Upserts a list of unread-action rows through ActionUnreadDao's ORMLite Dao, then sets the unread
 * store's pending list to empty. The pending list is cleared only after every row has been
 * written.
 */
package com.dalveren.app.database.orm.dao;

import com.dalveren.app.data.store.UnreadStore;
import com.dalveren.app.database.orm.bean.DBActionUnread;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import java.util.Collections;

public final class ActionUnreadBatchSaver implements Callable<Object> {
    public final List<DBActionUnread> actions;
    public final UnreadStore unreadStore;
    public final ActionUnreadDao unreadDao;

    public ActionUnreadBatchSaver(ArrayList<DBActionUnread> actions, UnreadStore unreadStore, ActionUnreadDao unreadDao) {
        this.actions = actions;
        this.unreadStore = unreadStore;
        this.unreadDao = unreadDao;
    }

    @Override
    public final Object call() throws SQLException {
        // If any createOrUpdate throws, the exception leaves call() before the store is touched,
        // so the pending unreads stay in place.
        for (DBActionUnread action : this.actions) {
            this.unreadDao.getDao().createOrUpdate(action);
        }
        this.unreadStore.pendingUnreads.set(Collections.<DBActionUnread>emptyList());
        return Unit.INSTANCE;
    }

}
