package com.dalveren.app.domain.interactor.noti;

import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.util.EventBusHelper;

import javax.inject.Provider;

/**
 * The action box presenter's mark-folders-read interactor: a new MarkActionCateListAsReadInteractor
 * on every get(), from the event bus, the action id list store and the noti store.
 */
public final class ActionIdListSyncInteractorFactory implements Provider<MarkActionCateListAsReadInteractor> {
    public final Provider<?> eventBusProvider;
    public final Provider<?> actionIdListStoreProvider;
    public final Provider<?> notiStoreProvider;

    public ActionIdListSyncInteractorFactory(Provider<?> eventBusProvider, Provider<?> actionIdListStoreProvider,
                                             Provider<?> notiStoreProvider) {
        this.eventBusProvider = eventBusProvider;
        this.actionIdListStoreProvider = actionIdListStoreProvider;
        this.notiStoreProvider = notiStoreProvider;
    }

    @Override
    public MarkActionCateListAsReadInteractor get() {
        return new MarkActionCateListAsReadInteractor((EventBusHelper) eventBusProvider.get(),
                (ActionIdListStore) actionIdListStoreProvider.get(), (NotiStore) notiStoreProvider.get());
    }
}
