/*
 * Chooses what to build by kind, with source and provider meaning different things per kind. Kind
 * 0, the only one create() makes, turns an ActivityModule and a SettingConfigStore into the
 * activity's PageTracker. Kind 1 builds network retry settings for the application and kind 2
 * creates an API interface from a Retrofit instance. Any other kind returns a new
 * UiLifecycleHandler. Each get() queries the provider before building.
 */
package com.dalveren.app.activity;

import androidx.biometric.g0;

import com.renvemex.network.app.client.TcpRetryPolicy;
import com.dalveren.app.application.AppModule;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.application.lifecycle.ActivityLifecycleHub;
import com.dalveren.app.appuser.AppUserModule;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.network.http.api.UnusedApi2;
import com.dalveren.app.sdk.modules.UiLifecycleHandler;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.tracking.trackingv3.NoOpPageTracker;
import com.dalveren.app.ui.base.TrackableActivity;
import com.dalveren.arch.network.factory.NetworkFactoryConfig;
import com.dalveren.app.sdk.dagger2.AppContextHolder;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkProvider implements Provider {
  public final int kind;
  /**
   * Holds the module for the kind: ActivityModule for 0, AppModule for 1, AppUserModule for 2,
   * AppContextHolder otherwise.
   */
  public final Object source;
  /**
   * Its meaning follows kind: SettingConfigStore for 0, ShopeeApplication for 1, the object cast
   * to Retrofit for 2, and LifecycleManager otherwise.
   */
  public final Provider provider;

  public NetworkProvider(Object source, Provider provider, int kind) {
    this.kind = kind;
    this.source = source;
    this.provider = provider;
  }

  public static NetworkProvider create(ActivityModule module, Provider provider) {
    return new NetworkProvider(module, provider, 0);
  }

  @Override
  public final Object get() {
    switch (this.kind) {
      case 0:
        {
          ActivityModule module = (ActivityModule) this.source;
          // The store is read before the activity type is tested, so the provider is queried even
          // when the activity is not trackable.
          SettingConfigStore store = (SettingConfigStore) this.provider.get();
          PageTracker tracker;
          // There are three outcomes. A TrackableActivity with biEnabled() true gets a tracker
          // from its tracking info. One with it false gets the shared NoOpPageTracker.NO_OP. Any
          // other activity leaves null.
          if (module.activity instanceof TrackableActivity) {
            if (store.biEnabled()) {
              tracker = new PageTracker(((TrackableActivity) module.activity).getTrackingInfo());
            } else {
              tracker = NoOpPageTracker.NO_OP;
            }
          } else {
            tracker = null;
          }
          g0.c(tracker, "Cannot return null from a non-@Nullable @Provides method");
          return tracker;
        }
      case 1:
        {
          AppModule module = (AppModule) this.source;
          ShopeeApplication application = (ShopeeApplication) this.provider.get();
          module.getClass();
          // A new TcpRetryPolicy and NetworkFactoryConfig are made on every call, both over the provided
          // application.
          return new TcpRetryPolicy(new NetworkFactoryConfig(application));
        }
      case 2:
        {
          AppUserModule module = (AppUserModule) this.source;
          Retrofit retrofit = (Retrofit) this.provider.get();
          module.getClass();
          // Retrofit.create builds an implementation of the UnusedApi2 interface on each call; the
          // module itself is only dereferenced.
          UnusedApi2 api = retrofit.create(UnusedApi2.class);
          g0.c(api, "Cannot return null from a non-@Nullable @Provides method");
          return api;
        }
      default:
        {
          AppContextHolder module = (AppContextHolder) this.source;
          ActivityLifecycleHub lifecycleManager = (ActivityLifecycleHub) this.provider.get();
          module.getClass();
          return new UiLifecycleHandler();
        }
    }
  }
}
