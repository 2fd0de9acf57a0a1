/*
 * A raw javax.inject Provider over an AppUserComponent. Each get fetches the component's
 * SettingConfigStore, passes it to g0.c with the non-null message, and returns it as an Object
 * that callers cast.
 */
package com.dalveren.app.ui.cookie;

import androidx.biometric.g0;

import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.data.store.SettingConfigStore;

import javax.inject.Provider;

public final class SettingConfigStoreProvider implements Provider {
    /**
     * Each get reads through this component; the provider keeps no copy of its own.
     */
    public final AppUserComponent component;

    @Override
    public final Object get() {
        SettingConfigStore store = this.component.getSettingConfigStore();
        g0.c(store, "Cannot return null from a non-@Nullable component method");
        return store;
    }

    public SettingConfigStoreProvider(AppUserComponent appUserComponent) {
        this.component = appUserComponent;
    }
}
