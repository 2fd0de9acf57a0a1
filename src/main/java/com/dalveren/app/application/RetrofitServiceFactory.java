/*
 * Provider with two branches by $id. Id 0 returns a new RnBundleInfoHolder. Any other id derives a
 * Retrofit with a fixed base URL from the one that provider supplies, then creates an API service
 * from it.
 */
package com.dalveren.app.application;

import com.dalveren.app.network.http.api.UnusedApi;
import com.dalveren.app.react.modules.app.data.RnBundleInfoHolder;
import com.dalveren.app.util.EventBusHelper;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitServiceFactory implements Provider<Object> {
    public final int $id;
    public final Object owner;
    public final Provider provider;

    @Override // javax.inject.Provider
    public final Object get() {
        int i = this.$id;
        if (i == 0) {
            EventBusHelper eventBusHelper = (EventBusHelper) this.provider.get();
            return new RnBundleInfoHolder();
        } else {
            Retrofit retrofit = (Retrofit) this.provider.get();
            // newBuilder starts from the supplied Retrofit's settings, so the service keeps its
            // client and converters while only the base URL changes; the supplied instance is left
            // as it was.
            Retrofit.Builder builder = retrofit.newBuilder();
            builder.baseUrl("https://store.example/");
            UnusedApi unusedApi = builder.build().create(UnusedApi.class);
            androidx.biometric.g0.c(unusedApi, "Cannot return null from a non-@Nullable @Provides method");
            return unusedApi;
        }
    }

    public RetrofitServiceFactory(Object obj, Provider provider, int i) {
        this.$id = i;
        this.owner = obj;
        this.provider = provider;
    }
}
