/*
 * Provider that builds, per get() and by $id, an AppManagerBridge (0), LocationPrefs over a
 * private SharedPreferences file (1) or a TcpDnsResolver (any other id).
 */
package com.dalveren.app.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalveren.app.data.store.LocationPrefs;
import com.dalveren.app.react.modules.app.appmanager.AppManagerBridge;

import javax.inject.Provider;

public final class StoreAndManagerFactory implements Provider {
    public final int $id;
    public final AppModule owner;

    @Override // javax.inject.Provider
    public final Object get() {
        int i = this.$id;
        if (i == 0) {
            return new AppManagerBridge();
        } else if (i == 1) {
            // The file name is fixed, so every LocationPrefs built here shares one preferences
            // file, and Android hands back the same SharedPreferences object for that name within
            // a process.
            SharedPreferences sharedPreferences = this.owner.application.getSharedPreferences("forbidden_zone_store", Context.MODE_PRIVATE);
            return new LocationPrefs(sharedPreferences);
        } else {
            return new TcpDnsResolver();
        }
    }

    public StoreAndManagerFactory(AppModule appModule, int i) {
        this.$id = i;
        this.owner = appModule;
    }
}
