package com.dalveren.app.data.store.noti;

import com.dalveren.app.data.store.NotiPageStore;
import com.dalveren.app.data.store.UnreadStoreWrapper;

import javax.inject.Provider;

/** Builds a NotiStore on each get from the counter, pending-unread and page store providers. */
public final class NotiStoreFactory implements Provider<NotiStore> {
    public final Provider<NotiUnreadCounter> unreadCounterProvider;
    public final Provider<UnreadStoreWrapper> unreadStoreProvider;
    public final Provider<NotiPageStore> pageStoreProvider;

    public NotiStoreFactory(Provider<NotiUnreadCounter> unreadCounterProvider,
                            Provider<UnreadStoreWrapper> unreadStoreProvider,
                            Provider<NotiPageStore> pageStoreProvider) {
        this.unreadCounterProvider = unreadCounterProvider;
        this.unreadStoreProvider = unreadStoreProvider;
        this.pageStoreProvider = pageStoreProvider;
    }

    @Override
    public NotiStore get() {
        return new NotiStore(unreadCounterProvider.get(), unreadStoreProvider.get(), pageStoreProvider.get());
    }
}
