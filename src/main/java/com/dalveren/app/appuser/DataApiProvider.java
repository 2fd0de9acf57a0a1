/*
 * Builds a new SocialAccountBridge on each get(). It combines the injected EventBusHelper with an
 * IntegrationApi that Retrofit creates.
 */
package com.dalveren.app.appuser;

import com.dalveren.app.application.SocialAccountBridge;
import com.dalveren.app.network.http.api.IntegrationApi;
import com.dalveren.app.util.EventBusHelper;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataApiProvider implements Provider {
    public final AppUserModule appUser;
    public final Provider<EventBusHelper> utilProvider;
    public final Provider<Retrofit> retrofitProvider;

    public DataApiProvider(AppUserModule appUser, Provider<EventBusHelper> utilProvider, Provider<Retrofit> retrofitProvider) {
        this.appUser = appUser;
        this.utilProvider = utilProvider;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public final Object get() {
        AppUserModule module = this.appUser;
        EventBusHelper eventBusHelper = this.utilProvider.get();
        Retrofit retrofit = this.retrofitProvider.get();
        // Both providers are resolved before this null check, so a missing module is only detected
        // after its dependencies have been obtained.
        module.getClass();
        SocialAccountBridge bridge = new SocialAccountBridge(eventBusHelper, retrofit.create(IntegrationApi.class));
        return bridge;
    }
}
