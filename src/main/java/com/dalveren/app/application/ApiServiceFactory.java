/*
 * Provider whose get() builds a new object on each call, picked by $id. Id 0 gives a Retrofit with
 * a fixed base URL over the OkHttpClient from provider, via AppModule.createRetrofit. Id 1 gives a
 * DirectInstallEsimProvider wrapping the EsimProvider from provider. Any other id gives a
 * FirstLaunchVariantBridge built from a StoreHolder and a UserSession.
 */
package com.dalveren.app.application;

import com.dalveren.addons.esim.EsimProvider;
import com.dalveren.addons.esim.impl.DirectInstallEsimProvider;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.react.modules.app.data.FirstLaunchVariantBridge;
import com.dalveren.app.ui.home.helper.StoreHolder;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiServiceFactory implements Provider {
    public final int $id;
    public final Object owner;
    public final Provider provider;

    /**
     * With this constructor the caller chooses the branch; ids 0 and 1 never read owner.
     */
    public ApiServiceFactory(Object obj, Provider provider, int i) {
        this.$id = i;
        this.owner = obj;
        this.provider = provider;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        int i = this.$id;
        if (i == 0) {
            OkHttpClient okHttpClient = (OkHttpClient) this.provider.get();
            return AppModule.createRetrofit("https://mall.test.store.example/", okHttpClient);
        } else if (i == 1) {
            EsimProvider esimProvider = (EsimProvider) this.provider.get();
            DirectInstallEsimProvider directInstallEsimProvider = new DirectInstallEsimProvider(esimProvider);
            return directInstallEsimProvider;
        } else {
            return new FirstLaunchVariantBridge((StoreHolder) this.provider.get(), (UserSession) ((Provider) this.owner).get());
        }
    }

    /**
     * Fixes $id at 2, so provider must supply a StoreHolder and owner must be a Provider of
     * UserSession, or the casts in get() throw.
     */
    public ApiServiceFactory(Provider provider, Provider provider2) {
        this.$id = 2;
        this.provider = provider;
        this.owner = provider2;
    }
}
