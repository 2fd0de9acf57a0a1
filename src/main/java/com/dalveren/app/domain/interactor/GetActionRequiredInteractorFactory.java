package com.dalveren.app.domain.interactor;

import com.dalveren.app.data.store.ActionContentDaoHelper;
import com.dalveren.app.data.store.ActionContentDaoHelperProvider;
import com.dalveren.app.data.store.SettingsStore;
import com.dalveren.app.data.store.UnreadStore;
import com.dalveren.app.data.store.UnreadStoreProvider;
import com.dalveren.app.ui.home.providers.SettingsStoreProvider;
import com.dalveren.app.util.EventBusHelper;

import javax.inject.Provider;

/**
 * Builds a new GetActionRequiredInteractor on every get().
 */
public final class GetActionRequiredInteractorFactory implements Provider {
    public final Provider<EventBusHelper> dataManagerProvider;
    public final Provider<ActionContentDaoHelper> cacheStoreProvider;
    public final Provider<SettingsStore> settingsStoreProvider;
    public final Provider<UnreadStore> unreadStoreProvider;

    public GetActionRequiredInteractorFactory(
            Provider dataManagerProvider,
            SettingsStoreProvider settingsStoreProvider) {
        this.dataManagerProvider = dataManagerProvider;
        // Cache and unread stores always come from the shared provider instances, not from the
        // caller.
        this.cacheStoreProvider = ActionContentDaoHelperProvider.INSTANCE;
        this.settingsStoreProvider = settingsStoreProvider;
        this.unreadStoreProvider = UnreadStoreProvider.INSTANCE;
    }

    @Override
    public final Object get() {
        // Order must match the constructor: data manager, cache, settings, unread.
        return new GetActionRequiredInteractor(dataManagerProvider.get(),
                                               cacheStoreProvider.get(),
                                               settingsStoreProvider.get(),
                                               unreadStoreProvider.get());
    }
}
