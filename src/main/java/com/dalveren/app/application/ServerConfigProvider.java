/*
 * Provides three objects by id, each built from one object supplied by dependencyProvider. Id 0
 * gives a LogFileModule on internal private storage from a FileStorage. Id 1 gives a
 * ServerConfigStore from a TimeFormatUtil. Any other id gives an UnbindPhoneApi from a Retrofit.
 * The module must be an AppModule for ids 0 and 1 and an ActivityModule otherwise, and a mismatch
 * in either cast throws ClassCastException in get().
 */
package com.dalveren.app.application;

import android.content.Context;
import com.dalveren.addon.file.impl.LogFileModule;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.data.store.ServerConfigStore;
import com.dalveren.app.network.http.api.UnbindPhoneApi;
import com.dalveren.app.util.TimeFormatUtil;
import com.dalveren.core.filestorage.FileStorage;
import com.dalveren.core.filestorage.data.StorageScope;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServerConfigProvider implements Provider {
    public final Provider dependencyProvider;

    public final int id;
    public final Object module;

    public ServerConfigProvider(Object module, Provider dependencyProvider, int i) {
        this.id = i;
        this.module = module;
        this.dependencyProvider = dependencyProvider;
    }

    @Override
    public final Object get() {
        switch (this.id) {
            case 0:
                AppModule appModule = (AppModule) this.module;
                FileStorage fileStorage = (FileStorage) dependencyProvider.get();
                appModule.getClass();
                return new LogFileModule(fileStorage, new StorageScope.InternalPrivate());
            case 1:
                AppModule appModule2 = (AppModule) this.module;
                TimeFormatUtil timeFormatUtil = (TimeFormatUtil) dependencyProvider.get();
                // The store is backed by the private SharedPreferences file named serverConfig,
                // and each get() for id 1 builds a new store over it.
                ServerConfigStore serverConfigStore = new ServerConfigStore(
                        appModule2.application.getSharedPreferences("serverConfig", Context.MODE_PRIVATE),
                        timeFormatUtil
                );
                // checkDownload is called before the store is returned, so it runs once for each
                // store this provider hands out.
                serverConfigStore.checkDownload();
                return serverConfigStore;
            default:
                ActivityModule activityModule = (ActivityModule) this.module;
                Retrofit retrofit = (Retrofit) dependencyProvider.get();
                activityModule.getClass();
                // Retrofit creates the UnbindPhoneApi implementation using the injected instance's
                // base URL, client and converters.
                UnbindPhoneApi unbindPhoneApi = retrofit.create(UnbindPhoneApi.class);
                androidx.biometric.g0.c(unbindPhoneApi, "Cannot return null from a non-@Nullable @Provides method");
                return unbindPhoneApi;
        }
    }
}
