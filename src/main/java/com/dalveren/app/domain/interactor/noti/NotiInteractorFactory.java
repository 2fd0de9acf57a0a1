package com.dalveren.app.domain.interactor.noti;

import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.network.http.api.ActionApi;
import com.dalveren.app.util.EventBusHelper;

import javax.inject.Provider;

/**
 * The action box presenter's remove-action interactor: a new RemoveActionInteractor on every get(),
 * from the event bus, the action api, the action id list store and the noti store. The home screen
 * also hands in its notification page store, which this interactor does not read.
 */
public final class NotiInteractorFactory implements Provider<RemoveActionInteractor> {
    public final Provider<?> eventBusProvider;
    public final Provider<?> actionApiProvider;
    public final Provider<?> notiStoreProvider;
    public final Provider<?> actionIdListStoreProvider;
    public final Provider<?> notiPageStoreProvider;

    public NotiInteractorFactory(Provider<?> eventBusProvider, Provider<?> actionApiProvider, Provider<?> notiStoreProvider,
                                 Provider<?> actionIdListStoreProvider, Provider<?> notiPageStoreProvider) {
        this.eventBusProvider = eventBusProvider;
        this.actionApiProvider = actionApiProvider;
        this.notiStoreProvider = notiStoreProvider;
        this.actionIdListStoreProvider = actionIdListStoreProvider;
        this.notiPageStoreProvider = notiPageStoreProvider;
    }

    @Override
    public RemoveActionInteractor get() {
        return new RemoveActionInteractor((EventBusHelper) eventBusProvider.get(), (ActionApi) actionApiProvider.get(),
                (ActionIdListStore) actionIdListStoreProvider.get(), (NotiStore) notiStoreProvider.get());
    }
}
