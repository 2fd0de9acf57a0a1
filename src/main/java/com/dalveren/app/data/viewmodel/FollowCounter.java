package com.dalveren.app.data.viewmodel;

import com.dalveren.app.data.store.UnreadStore;

import javax.inject.Inject;

/**
 * Tells the home screen whether the unread dot is shown: it is while the user's UnreadStore holds
 * unread actions. The store is injected by the user component (updateFollowCounter).
 */
public class FollowCounter {
    @Inject
    public UnreadStore mStore;

    public boolean isDotShown() {
        UnreadStore store = mStore;
        return store != null && store.hasPendingUnreads();
    }
}
