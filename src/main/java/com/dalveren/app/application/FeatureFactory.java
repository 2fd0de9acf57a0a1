/*
 * Builds one of two objects on each get call, chosen by the type fixed at construction; each call
 * returns a new instance.
 */
package com.dalveren.app.application;

import com.dalveren.addon.dynamicfeatures.impl.DynamicFeaturesCustomEventFeatures;
import com.dalveren.addon.notify.bridge.impl.NotifyBridgeImpl;
import com.dalveren.app.apm.custom.LuBanCustomProvider;
import com.dalveren.app.react.modules.app.notify.NotifyModuleProvider;

import javax.inject.Provider;

public final class FeatureFactory implements Provider {
  /**
   * 0 yields the custom-event features object; any other value yields the notify bridge.
   * AppComponent passes 0 and 1.
   */
  public final int type;
  public final AppModule component;

  public FeatureFactory(final AppModule component, final int type) {
    this.type = type;
    this.component = component;
  }

  @Override
  public Object get() {
    switch (type) {
      case 0:
        return new DynamicFeaturesCustomEventFeatures(new LuBanCustomProvider());
      // Every type except 0, negatives included, lands here.
      default:
        return new NotifyBridgeImpl(new NotifyModuleProvider());
    }
  }
}
