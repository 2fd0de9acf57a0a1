package com.dalveren.app.application;

import com.dalveren.app.appuser.AppUserModule;
import com.dalveren.app.data.store.AppDataStore;
import com.dalveren.core.datastore.DataStore2;
import com.dalveren.core.datastore.DataStoreFactory;
import com.dalveren.core.datastore.DataStoreProvider;
import com.dalveren.core.datastore.config.InstanceConfig;

import javax.inject.Provider;

/**
 * Id 2 gives the AppDataStore the user component hands out as its data store, on the app-wide
 * "global_store" (one store for every user, unlike the per-user stores named through
 * AppUserModule.buildStoreName). No other id is wired.
 */
public final class GlobalStoreFactory implements Provider<AppDataStore> {
    public final int $id;
    public final AppUserModule module;

    public GlobalStoreFactory(AppUserModule module, int id) {
        this.module = module;
        this.$id = id;
    }

    @Override // javax.inject.Provider
    public final AppDataStore get() {
        if (this.$id != 2) {
            throw new AssertionError(this.$id);
        }
        // DataStoreProvider must be initialized before this store is requested, or this throws.
        DataStoreFactory factory = DataStoreProvider.INSTANCE.getDataStoreFactory();
        if (factory == null) {
            throw new IllegalStateException("need to initialize first");
        }
        DataStore2 store = factory.create(ShopeeApplication.getInstance().getCoreContext(),
                new InstanceConfig("global_store", 1, null, null));
        return new AppDataStore(store);
    }
}
