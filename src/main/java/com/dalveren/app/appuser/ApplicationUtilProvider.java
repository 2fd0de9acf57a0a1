/*
 * Builds an ExperimentManager on each get(). The injected providers are resolved first, then the
 * module is checked for null. The manager is built from the application context, an AbtApi created
 * by Retrofit, a preferences store in a per-user file, the user info and the device store.
 */
package com.dalveren.app.appuser;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.network.http.api.AbtApi;
import com.dalveren.app.util.ExperimentManager;
import com.dalveren.app.util.FeatureToggleManager;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApplicationUtilProvider implements Provider {
    public final AppUserModule appUser;
    public final Provider<ShopeeApplication> appContextProvider;
    public final Provider<Retrofit> retrofitProvider;
    public final Provider<UserInfo> userInfoProvider;
    public final Provider<DeviceStore> storeProvider;
    public final Provider<FeatureToggleManager> utilProvider;

    public ApplicationUtilProvider(AppUserModule appUser, Provider<ShopeeApplication> appContextProvider, Provider<Retrofit> retrofitProvider, Provider<UserInfo> userInfoProvider, Provider<DeviceStore> storeProvider, Provider<FeatureToggleManager> utilProvider) {
        this.appUser = appUser;
        this.appContextProvider = appContextProvider;
        this.retrofitProvider = retrofitProvider;
        this.userInfoProvider = userInfoProvider;
        this.storeProvider = storeProvider;
        this.utilProvider = utilProvider;
    }

    @Override
    public final Object get() {
        AppUserModule module = this.appUser;
        Context context = this.appContextProvider.get();
        Retrofit retrofit = this.retrofitProvider.get();
        UserInfo userInfo = this.userInfoProvider.get();
        DeviceStore deviceStore = this.storeProvider.get();
        FeatureToggleManager toggleCache = this.utilProvider.get();
        module.getClass();
        // The manager receives the application context of the injected application rather than the
        // object as it was injected.
        Context applicationContext = context.getApplicationContext();
        AbtApi abtApi = retrofit.create(AbtApi.class);
        // The preferences file is named by buildStoreName, e.g. "ab_testing_42" for user id 42, so
        // experiment data written under one user id sits in a different file from another's.
        SharedPreferences preferences = ShopeeApplication.getDefaultPreferences(AppUserModule.buildStoreName("ab_testing"));
        PreferencesStore preferencesStore = new PreferencesStore(preferences);
        // This provider caches nothing, so every get() returns a new ExperimentManager over a new
        // PreferencesStore.
        return new ExperimentManager(applicationContext, abtApi, preferencesStore, userInfo, deviceStore);
    }
}
