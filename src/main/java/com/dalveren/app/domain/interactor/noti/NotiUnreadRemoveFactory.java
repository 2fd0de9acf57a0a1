package com.dalveren.app.domain.interactor.noti;

import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.util.EventBusHelper;

import javax.inject.Provider;

/**
 * The action box presenter's clear-all-unread interactor: a new NotiUnreadRemoveInteractor on every
 * get(), from the event bus and the noti store. The badge interactor factories handed in beside
 * them (as to ClearNotiUnreadInteractorFactory) are not read by this interactor.
 */
public final class NotiUnreadRemoveFactory implements Provider<NotiUnreadRemoveInteractor> {
    public final Provider<?> eventBusProvider;
    public final Provider<?> notiStoreProvider;
    public final Provider<?> notiBadgeProvider;
    public final Provider<?> folderBadgeProvider;

    public NotiUnreadRemoveFactory(Provider<?> eventBusProvider, Provider<?> notiStoreProvider,
                                   Provider<?> notiBadgeProvider, Provider<?> folderBadgeProvider) {
        this.eventBusProvider = eventBusProvider;
        this.notiStoreProvider = notiStoreProvider;
        this.notiBadgeProvider = notiBadgeProvider;
        this.folderBadgeProvider = folderBadgeProvider;
    }

    @Override
    public NotiUnreadRemoveInteractor get() {
        return new NotiUnreadRemoveInteractor((EventBusHelper) eventBusProvider.get(), (NotiStore) notiStoreProvider.get());
    }
}
