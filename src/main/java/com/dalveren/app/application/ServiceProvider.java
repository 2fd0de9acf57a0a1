/*
 * Provides one of three objects through javax.inject, with caseIndex choosing the branch. The
 * wrapped provider must match it, yielding an OkHttpClient, Retrofit or ReactConfig, or the cast
 * throws ClassCastException.
 */
package com.dalveren.app.application;

import com.dalveren.app.network.http.api.UnusedApi;
import com.dalveren.app.react.config.ReactConfig;
import com.dalveren.app.react.modules.app.diskmanager.RnImageStore;
import com.dalveren.arch.network.ShopeeNetworkClient;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class ServiceProvider implements Provider {
  public final int caseIndex;
  public final Object module;
  public final Provider provider;

  @Override
  public final Object get()
  {
    switch (caseIndex)
    {
      case 0:
      {
        AppModule appModule = (AppModule) module;
        OkHttpClient client = (OkHttpClient) provider.get();
        // The returned client is the one already held by the module, not one built here.
        ShopeeNetworkClient networkClient = appModule.networkClient;
        androidx.biometric.g0.c(networkClient, "Cannot return null from a non-@Nullable @Provides method");
        return networkClient;
      }
      case 1:
      {
        Retrofit retrofit = (Retrofit) provider.get();
        // newBuilder copies the shared Retrofit setup, so the base URL change affects only this
        // service and leaves the provider's instance as it was.
        Retrofit.Builder builder = retrofit.newBuilder();
        builder.baseUrl("https://test.service.example/");
        UnusedApi api = builder.build().create(UnusedApi.class);
        androidx.biometric.g0.c(api, "Cannot return null from a non-@Nullable @Provides method");
        return api;
      }
      default:
      {
        ReactConfig config = (ReactConfig) provider.get();
        return new RnImageStore(config);
      }
    }
  }

  public ServiceProvider(Object module, Provider provider, int caseIndex)
  {
      this.caseIndex = caseIndex;
      this.module = module;
      this.provider = provider;
  }
}
