/*
 * Provider that builds a new AsyncStorageModule on each get() over the coreContext of the owning
 * AppModule's application, which must be set before the first call.
 */
package com.dalveren.app.application;

import com.dalveren.addon.asyncstorage.impl.AsyncStorageModule;

import javax.inject.Provider;

public final class AsyncStorageFactory implements Provider<Object> {
    public final AppModule owner;

    public AsyncStorageFactory(AppModule appModule) {
        this.owner = appModule;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        AppModule appModule = this.owner;
        return new AsyncStorageModule(appModule.application.coreContext);
    }
}
