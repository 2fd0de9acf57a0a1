/*
 * Builds a new ManifestFetcher on each get() from a bundle store, the API Retrofit and a bundle
 * version taken from injected providers. All five providers are asked in field order before the
 * fetcher is built, so any creation work they do runs on every call. This includes the plain
 * Retrofit and the user session, which the fetcher does not receive.
 */
package com.dalveren.app.react.dagger2;

import android.text.TextUtils;

import com.ixtefen.reactpush.store.BundleStore;
import com.ixtefen.reactpush.v3.data.BundleVersion;
import com.ixtefen.reactpush.download.ManifestFetcher;
import com.dalveren.app.data.store.UserSession;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ReactDownloadProvider implements javax.inject.Provider {
    public final Provider<BundleStore> reactStoreProvider;
    public final Provider<BundleVersion> reactDataProvider;
    public final Provider<UserSession> dataStoreProvider;
    public final Provider<Retrofit> apiRetrofitProvider;
    public final Provider<Retrofit> retrofitProvider;
    public final ReactPushModule component;

    /**
     * The first three parameters are raw Providers assigned to typed fields without a check. A
     * provider of the wrong type only fails with a ClassCastException when get() assigns its
     * result.
     */
    public ReactDownloadProvider(ReactPushModule component, Provider reactStoreProvider, Provider reactDataProvider, Provider dataStoreProvider, ReactDaggerComponent.RetrofitFactoryProvider apiRetrofitProvider, ReactDaggerComponent.RetrofitProvider retrofitProvider) {
        super();
        this.component = component;
        this.reactStoreProvider = reactStoreProvider;
        this.reactDataProvider = reactDataProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.apiRetrofitProvider = apiRetrofitProvider;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public Object get() {
        ReactPushModule component = this.component;
        BundleStore bundleStore = this.reactStoreProvider.get();
        BundleVersion bundleVersion = this.reactDataProvider.get();
        UserSession userSession = this.dataStoreProvider.get();
        // The fetcher is handed apiRetro, not retro. Its last argument comes from
        // AppManagerHelper.getSessionToken(), not from the injected session.
        Retrofit apiRetro = this.apiRetrofitProvider.get();
        Retrofit retro = this.retrofitProvider.get();
        userSession.getToken();
        TextUtils.isEmpty("");
        // The fetcher sends the device fingerprint (as text) with each manifest request.
        return new ManifestFetcher(bundleStore, apiRetro, bundleVersion, com.dalveren.app.react.modules.app.appmanager.AppManagerHelper.getSessionToken());
    }
}
