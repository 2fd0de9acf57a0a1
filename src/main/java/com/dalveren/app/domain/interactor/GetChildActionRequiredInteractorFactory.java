package com.dalveren.app.domain.interactor;

import com.dalveren.app.data.store.ActionContentDaoHelper;
import com.dalveren.app.data.store.ActionContentDaoHelperProvider;
import com.dalveren.app.data.store.ActionIdListStore;
import com.dalveren.app.data.store.SettingsStore;
import com.dalveren.app.data.store.noti.NotiStore;
import com.dalveren.app.ui.home.HomeComponent.ActionIdListStoreProvider;
import com.dalveren.app.ui.home.HomeComponent.NotiStoreProvider;
import com.dalveren.app.ui.home.providers.SettingsStoreProvider;
import com.dalveren.app.util.EventBusHelper;

import javax.inject.Provider;

/**
 * Builds a new GetChildActionRequiredInteractor on every get(), asking each provider afresh.
 */
public final class GetChildActionRequiredInteractorFactory implements Provider {
    public final Provider<ActionContentDaoHelper> cacheStoreProvider;
    public final Provider<EventBusHelper> dataManagerProvider;
    public final Provider<ActionIdListStore> actionIdListStoreProvider;
    public final Provider<NotiStore> notiStoreProvider;
    public final Provider<SettingsStore> settingsStoreProvider;

    /**
     * The data manager provider is taken untyped and stored as Provider<EventBusHelper> without a
     * check.
     */
    public GetChildActionRequiredInteractorFactory(Provider dataManagerProvider,
                                                   ActionIdListStoreProvider actionIdListStoreProvider,
                                                   NotiStoreProvider notiStoreProvider,
                                                   SettingsStoreProvider settingsStoreProvider) {
        this.dataManagerProvider = dataManagerProvider;
        // The cache store is not passed in; this factory always uses the shared
        // ActionContentDaoHelperProvider.
        this.cacheStoreProvider = ActionContentDaoHelperProvider.INSTANCE;
        this.actionIdListStoreProvider = actionIdListStoreProvider;
        this.notiStoreProvider = notiStoreProvider;
        this.settingsStoreProvider = settingsStoreProvider;
    }

    @Override
    public final Object get() {
        // Argument order must match the interactor constructor: data manager, cache, action id
        // list, noti, settings.
        return new GetChildActionRequiredInteractor(dataManagerProvider.get(),
                                                    cacheStoreProvider.get(),
                                                    actionIdListStoreProvider.get(),
                                                    notiStoreProvider.get(),
                                                    settingsStoreProvider.get());
    }
}
