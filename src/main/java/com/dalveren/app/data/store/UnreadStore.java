package com.dalveren.app.data.store;

import android.content.SharedPreferences;

import com.dalveren.app.database.orm.bean.DBActionUnread;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Per-user store of unread actions, on the user's "unread" preferences. pendingUnreads holds the
 * unread actions not yet written to the unread table; ActionUnreadBatchSaver empties it once they
 * are saved.
 */
public final class UnreadStore {
    public final SharedPreferences preferences;
    public final AtomicReference<List<DBActionUnread>> pendingUnreads =
            new AtomicReference<>(Collections.<DBActionUnread>emptyList());

    public UnreadStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean hasPendingUnreads() {
        List<DBActionUnread> pending = pendingUnreads.get();
        return pending != null && !pending.isEmpty();
    }
}
