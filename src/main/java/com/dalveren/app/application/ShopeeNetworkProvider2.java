/*
 * Provides three objects by id, each built from one object supplied by dependencyProvider. Id 0
 * gives a FirebasePerfServiceImpl from the package's factory, id 1 a ShopeeNetworkDataStoreImpl on
 * the application's core context, and any other id an ActionApi. Ids 0 and 1 expect an AppModule
 * and other ids an AppUserModule. The dependency must be a FirebasePerfPackageBase, a
 * ShopeeApplication or a Retrofit to match, or the casts throw ClassCastException.
 */
package com.dalveren.app.application;

import com.dalveren.addon.firebase_perf.FirebasePerfPackageBase;
import com.dalveren.addon.firebase_perf.impl.FirebasePerfServiceImpl;
import com.dalveren.app.appuser.AppUserModule;
import com.dalveren.app.network.http.api.ActionApi;
import com.dalveren.app.network.http.data.ShopeeNetworkDataStoreImpl;
import com.dalveren.app.util.AppConfig;

import java.util.List;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ShopeeNetworkProvider2 implements Provider {
    public final Provider dependencyProvider;

    public final int id;
    public final Object module;

    public ShopeeNetworkProvider2(Object module, Provider provider, int i) {
        this.id = i;
        this.module = module;
        this.dependencyProvider = provider;
    }

    @Override
    public final Object get() {
        switch (this.id) {
            case 0:
                AppModule appModule = (AppModule) module;
                FirebasePerfPackageBase firebasePerfPackageBase = (FirebasePerfPackageBase) dependencyProvider.get();
                appModule.getClass();
                final FirebasePerfServiceImpl firebasePerfServiceImpl =
                        firebasePerfPackageBase.getFactory().init(appModule.application);
                androidx.biometric.g0.c(firebasePerfServiceImpl, "Cannot return null from a non-@Nullable @Provides method");
                return firebasePerfServiceImpl;
            case 1:
                AppModule appModule2 = (AppModule) module;
                ShopeeApplication shopeeApplication = (ShopeeApplication) dependencyProvider.get();
                appModule2.getClass();
                return new ShopeeNetworkDataStoreImpl(shopeeApplication.coreContext);
            default:
                AppUserModule appUserModule = (AppUserModule) module;
                Retrofit retrofit = (Retrofit) dependencyProvider.get();
                appUserModule.getClass();
                retrofit.getClass();
                // newBuilder() carries over the injected Retrofit's client, converters and call
                // adapters. The fixed base URL set next is the only change, and the injected
                // instance keeps its own URL.
                Retrofit.Builder retrofitBuilder = retrofit.newBuilder();
                List<String> list = AppConfig.supportedLanguages;
                retrofitBuilder.baseUrl("https://marketplace.example/");
                ActionApi actionApi = retrofitBuilder.build().create(ActionApi.class);
                androidx.biometric.g0.c(actionApi, "Cannot return null from a non-@Nullable @Provides method");
                return actionApi;
        }
    }
}
