package com.dalveren.app.data.store;

import com.dalveren.app.database.orm.bean.DBActionUnread;

import java.util.ArrayList;
import java.util.List;

/**
 * The unread actions of {@link UnreadStore} that wait to be written to the unread table, as the
 * notification store reads and trims them.
 */
public final class UnreadStoreWrapper {
    public final UnreadStore unreadStore;

    public UnreadStoreWrapper(UnreadStore unreadStore) {
        this.unreadStore = unreadStore;
    }

    public int getPendingUnreadCount() {
        List<DBActionUnread> pending = unreadStore.pendingUnreads.get();
        return pending == null ? 0 : pending.size();
    }

    public boolean isPendingUnread(long id) {
        List<DBActionUnread> pending = unreadStore.pendingUnreads.get();
        if (pending != null) {
            for (DBActionUnread unread : pending) {
                if (unread.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Drops an action from the pending list, so a removed action is not saved as unread later. */
    public void removePending(long id) {
        while (true) {
            List<DBActionUnread> pending = unreadStore.pendingUnreads.get();
            if (pending == null || pending.isEmpty()) {
                return;
            }
            List<DBActionUnread> kept = new ArrayList<>(pending.size());
            for (DBActionUnread unread : pending) {
                if (unread.getId() != id) {
                    kept.add(unread);
                }
            }
            if (kept.size() == pending.size() || unreadStore.pendingUnreads.compareAndSet(pending, kept)) {
                return;
            }
        }
    }
}
