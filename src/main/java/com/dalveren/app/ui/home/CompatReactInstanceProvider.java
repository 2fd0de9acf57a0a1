package com.dalveren.app.ui.home;

import com.facebook.shopee.react.ReactInstanceManager;
import com.dalveren.rncompat.compat.CompatReactInstanceManager;

/**
 * Same as CompatReactProvider, but the instance comes from reactSingletonProvider. That value is
 * cast to ReactInstanceManager, so a different type throws ClassCastException.
 */
public final class CompatReactInstanceProvider implements dagger.Lazy<CompatReactInstanceManager> {
  public final HomeActivity owner;

  public CompatReactInstanceProvider(HomeActivity owner) {
    this.owner = owner;
  }

  @Override
  public final CompatReactInstanceManager get() {
    HomeActivity owner = this.owner;
    ReactInstanceManager instance = (ReactInstanceManager) owner.reactSingletonProvider.get();
    return new CompatReactInstanceManager(instance);
  }
}
