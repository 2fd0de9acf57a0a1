package com.dalveren.app.data.store.noti;

import javax.inject.Provider;

/** Builds a new ActionRequiredUnreadDaoHolder on each get; the user component caches one. */
public final class ActionRequiredUnreadDaoHolderFactory implements Provider<ActionRequiredUnreadDaoHolder> {
    public static final ActionRequiredUnreadDaoHolderFactory INSTANCE = new ActionRequiredUnreadDaoHolderFactory();

    @Override
    public ActionRequiredUnreadDaoHolder get() {
        return new ActionRequiredUnreadDaoHolder();
    }
}
