package com.dalveren.app.domain.interactor;

import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.data.store.RatingStore;
import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.ui.home.HomeComponent.ActionIdListStoreProvider;
import com.dalveren.app.ui.home.HomeComponent.NotiStoreProvider;
import com.dalveren.app.ui.home.HomeComponent.ShopStoreProvider;
import com.dalveren.app.util.EventBusHelper;
import javax.inject.Provider;

/**
 * Builds a new LoadActionsInteractor (the action box's loader of a folder's actions and their child
 * actions) on every get(), asking each provider afresh.
 */
public final class GetChildActionRequiredInteractorFactory implements Provider {
    public final Provider<EventBusHelper> dataManagerProvider;
    public final Provider<ActionIdListStore> actionIdListStoreProvider;
    public final Provider<NotiStore> notiStoreProvider;
    public final Provider<RatingStore> settingsStoreProvider;

    /**
     * The data manager provider is taken untyped and stored as Provider<EventBusHelper> without a
     * check. The shop store of the older version is this version's rating store.
     */
    public GetChildActionRequiredInteractorFactory(Provider dataManagerProvider,
                                                   ActionIdListStoreProvider actionIdListStoreProvider,
                                                   NotiStoreProvider notiStoreProvider,
                                                   ShopStoreProvider settingsStoreProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.actionIdListStoreProvider = actionIdListStoreProvider;
        this.notiStoreProvider = notiStoreProvider;
        this.settingsStoreProvider = settingsStoreProvider;
    }

    @Override
    public final Object get() {
        // Argument order must match the interactor constructor: data manager, action id list,
        // rating store.
        return new LoadActionsInteractor(dataManagerProvider.get(),
                                         actionIdListStoreProvider.get(),
                                         settingsStoreProvider.get());
    }
}
