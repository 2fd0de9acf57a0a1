/*
 * Supplies a BiometricApi on demand. Each get() takes a Retrofit instance from the injected
 * provider and asks it to create an implementation of the BiometricApi interface, after checking
 * that the module is non-null.
 */
package com.dalveren.app.appuser;

import com.dalveren.app.network.http.api.BiometricApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiProvider implements Provider {
    public final AppUserModule appUser;
    public final Provider<Retrofit> retrofitProvider;

    public ApiProvider(AppUserModule appUser, Provider<Retrofit> retrofitProvider) {
        this.appUser = appUser;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public final Object get() {
        AppUserModule module = this.appUser;
        Retrofit retrofit = this.retrofitProvider.get();
        // getClass() throws NullPointerException if the module field is null, so a missing module
        // fails before any API is created.
        module.getClass();
        BiometricApi biometricApi = retrofit.create(BiometricApi.class);
        androidx.biometric.g0.c(biometricApi, "Cannot return null from a non-@Nullable @Provides method");
        return biometricApi;
    }
}
