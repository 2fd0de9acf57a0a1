/*
 * Returns a new object on every get(), chosen by kind. Kind 0, the only one create() makes, gives
 * a Navigator over the module's activity, and kind 1 an EsimProviderImpl over the global
 * application's context. Otherwise it gives a LocationPromptProvider over the SettingConfigStore
 * read from the source, which must then be a Provider.
 */
package com.dalveren.app.activity;

import com.dalveren.addons.esim.impl.EsimProviderImpl;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.appuser.AppUserModule;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.util.LocationPromptProvider;
import com.dalveren.app.util.Navigator;

import javax.inject.Provider;

public final class UtilProvider implements Provider {
  public final int kind;
  public final Object source;

  public UtilProvider(Object source, int kind) {
    this.kind = kind;
    this.source = source;
  }

  public static UtilProvider create(ActivityModule module) {
    return new UtilProvider(module, 0);
  }

  @Override
  public final Object get() {
    switch (this.kind) {
      case 0:
        {
          ActivityModule module = (ActivityModule) this.source;
          return new Navigator(module.activity);
        }
      case 1:
        {
          ((AppUserModule) this.source).getClass();
          return new EsimProviderImpl(ShopeeApplication.get().getApplicationContext());
        }
      default:
        return new LocationPromptProvider((SettingConfigStore) ((Provider) this.source).get());
    }
  }
}
