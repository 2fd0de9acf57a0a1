/*
 * Builds a new ClearNotiUnreadInteractor on each get() call. It pulls the event bus, the NotiStore
 * and both badge-count interactors from the four providers given to the constructor.
 */
package com.dalveren.app.domain.interactor.noti;

import com.dalveren.app.application.FactoryProvider;
import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.ui.home.HomeComponent;
import com.dalveren.app.util.EventBusHelper;

import javax.inject.Provider;

public final class ClearNotiUnreadInteractorFactory implements Provider {
    public final Provider<EventBusHelper> busProvider;
    public final Provider<NotiStore> notiStoreProvider;
    public final Provider<GetNotiUnreadCountInteractor> notiBadgeProvider;
    public final Provider<FolderUnreadCountInteractor> folderBadgeProvider;

    public ClearNotiUnreadInteractorFactory(HomeComponent.EventBusProvider busProvider,
                                            HomeComponent.NotiStoreProvider notiStoreProvider,
                                            InteractorFactory notiBadgeProvider,
                                            FactoryProvider folderBadgeProvider) {

        this.busProvider = busProvider;
        this.notiStoreProvider = notiStoreProvider;
        this.notiBadgeProvider = notiBadgeProvider;
        // FactoryProvider is stored through a raw Provider cast, so the compiler does not check
        // that its get() yields a FolderUnreadCountInteractor. A wrong type would fail only when
        // get() builds the interactor.
        this.folderBadgeProvider = (Provider) folderBadgeProvider;
    }

    @Override
    public final Object get() {
        return new ClearNotiUnreadInteractor(busProvider.get(), notiStoreProvider.get(),
                notiBadgeProvider.get(), folderBadgeProvider.get());
    }
}
