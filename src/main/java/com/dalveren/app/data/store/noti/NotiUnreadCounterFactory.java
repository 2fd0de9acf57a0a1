package com.dalveren.app.data.store.noti;

import javax.inject.Provider;

/** Builds a NotiUnreadCounter on each get over the DAO holder and remote count store given. */
public final class NotiUnreadCounterFactory implements Provider<NotiUnreadCounter> {
    public final Provider<ActionRequiredUnreadDaoHolder> daoHolderProvider;
    public final Provider<RemoteNotiUnreadCountStore> remoteCountStoreProvider;

    public NotiUnreadCounterFactory(Provider<ActionRequiredUnreadDaoHolder> daoHolderProvider,
                                    Provider<RemoteNotiUnreadCountStore> remoteCountStoreProvider) {
        this.daoHolderProvider = daoHolderProvider;
        this.remoteCountStoreProvider = remoteCountStoreProvider;
    }

    @Override
    public NotiUnreadCounter get() {
        return new NotiUnreadCounter(daoHolderProvider.get(), remoteCountStoreProvider.get());
    }
}
