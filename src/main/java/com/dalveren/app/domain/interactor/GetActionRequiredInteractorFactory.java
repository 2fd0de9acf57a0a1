package com.dalveren.app.domain.interactor;

import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.ui.home.HomeComponent.ActionIdListStoreProvider;
import com.dalveren.app.ui.home.HomeComponent.NotiStoreProvider;
import com.dalveren.app.util.EventBusHelper;

import javax.inject.Provider;

/**
 * Builds a new MarkGroupSeenInteractor (the action box's marker of a seen group) on every get().
 */
public final class GetActionRequiredInteractorFactory implements Provider {
    public final Provider<EventBusHelper> dataManagerProvider;
    public final Provider<ActionIdListStore> actionIdListStoreProvider;
    public final Provider<NotiStore> notiStoreProvider;

    public GetActionRequiredInteractorFactory(
            Provider dataManagerProvider,
            ActionIdListStoreProvider actionIdListStoreProvider,
            NotiStoreProvider notiStoreProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.actionIdListStoreProvider = actionIdListStoreProvider;
        this.notiStoreProvider = notiStoreProvider;
    }

    @Override
    public final Object get() {
        // Order must match the constructor: data manager, action id list, noti store.
        return new MarkGroupSeenInteractor(dataManagerProvider.get(),
                                           actionIdListStoreProvider.get(),
                                           notiStoreProvider.get());
    }
}
