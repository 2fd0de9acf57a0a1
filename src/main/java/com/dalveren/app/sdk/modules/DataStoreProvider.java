/*
 * Captures the user component's data store once, at construction, and exposes it as a final field.
 */
package com.dalveren.app.sdk.modules;

import com.dalveren.addon.datastore.DataStoreProvider2;
import com.dalveren.app.application.ShopeeApplication;

import org.jetbrains.annotations.NotNull;

public final class DataStoreProvider {
    @NotNull
    public final DataStoreProvider2 dataStore;

    public DataStoreProvider() {
        dataStore = ShopeeApplication.getInstance().userComponent.getDataStoreHolder().dataStore;
    }
}
