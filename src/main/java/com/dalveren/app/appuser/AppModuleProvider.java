/*
 * Dagger-style provider where each get builds a new object; kind is fixed at construction, so one
 * instance always builds the same type, and the one wrapped provider serves both branches.
 */
package com.dalveren.app.appuser;

import android.content.SharedPreferences;

import com.dalveren.addon.systemaudioservice.SystemAudioServiceProvider;
import com.dalveren.addon.systemaudioservice.SystemAudioProvider;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.jobdispatcher.DataPointJobConfigStore;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * One provider for two bindings by kind: 0 builds DataPointJobConfigStore, any other value builds
 * SystemAudioServiceProvider.
 */
public final class AppModuleProvider implements Provider {
  public final int kind;
  public final AppUserModule module;
  public final Provider provider;

  public AppModuleProvider(AppUserModule module, Provider provider, int kind) {
    this.kind = kind;
    this.module = module;
    this.provider = provider;
  }

  @Override
  public final Object get() {
    switch (this.kind) {
      case 0: {
        // DoubleCheck.lazy defers the dependency until the store first asks for it, then reuses
        // that one value.
        Lazy lazyProvider = DoubleCheck.lazy(this.provider);
        SharedPreferences preferences =
            ShopeeApplication.getSharedPrefs(AppUserModule.buildStoreName("data_point_job_config_store"));
        return new DataPointJobConfigStore(preferences, lazyProvider);
      }
      default: {
        // For nonzero kinds the provider must yield a SystemAudioProvider, or the cast throws.
        SystemAudioProvider audioService = (SystemAudioProvider) this.provider.get();
        return new SystemAudioServiceProvider(audioService);
      }
    }
  }
}
