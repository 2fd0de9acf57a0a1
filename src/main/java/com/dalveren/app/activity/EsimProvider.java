/*
 * Serves two unrelated bindings chosen by kind. Kind 0, the only one create() makes, takes an
 * ActivityModule and an EventBusHelper provider and returns a new AlertBar. Any other kind takes
 * an AppUserModule and an esim EsimProvider provider and returns a new BasicEsimProvider. Each
 * get() asks the inner provider first and then builds a new object.
 */
package com.dalveren.app.activity;

import com.dalveren.addons.esim.impl.BasicEsimProvider;
import com.dalveren.app.appuser.AppUserModule;
import com.dalveren.app.ui.common.AlertBar;
import com.dalveren.app.util.EventBusHelper;

import javax.inject.Provider;

public final class EsimProvider implements Provider {
  public final int kind;
  public final Object source;
  public final Provider provider;

  public EsimProvider(Object source, Provider provider, int kind) {
    this.kind = kind;
    this.source = source;
    this.provider = provider;
  }

  public static EsimProvider create(ActivityModule module, Provider provider) {
    return new EsimProvider(module, provider, 0);
  }

  @Override
  public final Object get() {
    switch (this.kind) {
      case 0:
        {
          ActivityModule module = (ActivityModule) this.source;
          EventBusHelper eventBusHelper = (EventBusHelper) this.provider.get();
          // Calling getClass() on the module throws NullPointerException if source was null.
          module.getClass();
          return new AlertBar(eventBusHelper);
        }
      default:
        {
          AppUserModule module = (AppUserModule) this.source;
          com.dalveren.addons.esim.EsimProvider repository = (com.dalveren.addons.esim.EsimProvider) this.provider.get();
          module.getClass();
          return new BasicEsimProvider(repository);
        }
    }
  }
}
