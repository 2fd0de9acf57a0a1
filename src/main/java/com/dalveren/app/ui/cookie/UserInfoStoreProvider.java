/*
 * Exposes an AppUserComponent's CoreDataStore as a raw javax.inject Provider. Each get call
 * fetches the store, passes it to g0.c with the non-null message, and returns it untyped.
 */
package com.dalveren.app.ui.cookie;

import androidx.biometric.g0;

import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.data.store.CoreDataStore;

import javax.inject.Provider;

public final class UserInfoStoreProvider implements Provider {
    /**
     * The store is asked for on every get; this provider itself keeps no cached value.
     */
    public final AppUserComponent component;

    @Override
    public final Object get() {
        CoreDataStore store = this.component.getCoreDataStore();
        g0.c(store, "Cannot return null from a non-@Nullable component method");
        return store;
    }

    public UserInfoStoreProvider(AppUserComponent appUserComponent) {
        this.component = appUserComponent;
    }
}
