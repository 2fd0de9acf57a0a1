package com.dalveren.app.domain.interactor.noti;

import com.ixtefen.reactpush.store.BundleStore;
import com.ixtefen.reactpush.v5.migrate.ReactDirectoryInitializer;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.config.ReactConfig;

import javax.inject.Provider;

/**
 * The React component's provider of the bundle directory initializer: each get() builds a
 * ReactDirectoryInitializer over the config's root directory and the bundle store, at the screen's
 * density. The module is kept as the component hands it in.
 */
public final class MixedServiceFactory implements Provider {
    public final Object module;
    public final Provider configProvider;
    public final Provider storeProvider;

    public MixedServiceFactory(Object module, Provider configProvider, Provider storeProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public Object get() {
        ReactConfig config = (ReactConfig) configProvider.get();
        BundleStore store = (BundleStore) storeProvider.get();
        float density = ShopeeApplication.getInstance().getResources().getDisplayMetrics().density;
        return new ReactDirectoryInitializer(config.rootDir(), store, density);
    }
}
