package com.dalveren.app.domain.interactor.noti;

import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.util.EventBusHelper;

import javax.inject.Provider;

/**
 * The action box presenter's mark-actions-read interactor: a new MarkActionListAsReadInteractor on
 * every get(), from the event bus and the noti store.
 */
public final class ActionListInteractorFactory implements Provider<MarkActionListAsReadInteractor> {
    public final Provider<?> eventBusProvider;
    public final Provider<?> notiStoreProvider;

    public ActionListInteractorFactory(Provider<?> eventBusProvider, Provider<?> notiStoreProvider) {
        this.eventBusProvider = eventBusProvider;
        this.notiStoreProvider = notiStoreProvider;
    }

    @Override
    public MarkActionListAsReadInteractor get() {
        return new MarkActionListAsReadInteractor((EventBusHelper) eventBusProvider.get(), (NotiStore) notiStoreProvider.get());
    }
}
