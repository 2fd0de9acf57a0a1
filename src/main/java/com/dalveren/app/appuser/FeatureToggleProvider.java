/*
 * Each get pulls the event bus helper, builds one store name from "feature_toggles_v2", and pairs
 * it with a launch toggle named after that store.
 */
package com.dalveren.app.appuser;

import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.FeatureToggleManager;
import com.dalveren.app.util.toggle.LaunchFeatureToggle;

import javax.inject.Provider;

/**
 * Builds a new FeatureToggleManager on each get from the event bus helper and a store name.
 */
public final class FeatureToggleProvider implements Provider {
  public final AppUserModule module;
  public final Provider<EventBusHelper> utilProvider;

  public FeatureToggleProvider(AppUserModule module,
      Provider<EventBusHelper> utilProvider) {
    this.module = module;
    this.utilProvider = utilProvider;
  }

  @Override
  public final Object get() {
    EventBusHelper eventBusHelper = this.utilProvider.get();
    String storeName = AppUserModule.buildStoreName("feature_toggles_v2");
    // Example: a store name S gives the launch toggle "launch_S", so both derive from one name.
    LaunchFeatureToggle toggle = new LaunchFeatureToggle("launch_" + storeName);
    return new FeatureToggleManager(toggle, storeName, eventBusHelper);
  }
}
