package com.dalveren.app.ui.home;

import com.dalveren.rncompat.compat.CompatReactInstanceManager;

/**
 * Lazily wraps the instance from reactInstanceManagerProvider. Every get() call builds a new
 * CompatReactInstanceManager wrapper.
 */
public final class CompatReactProvider implements dagger.Lazy<CompatReactInstanceManager> {
  public final HomeActivity owner;

  public CompatReactProvider(HomeActivity owner) {
    this.owner = owner;
  }

  @Override
  public final CompatReactInstanceManager get() {
    HomeActivity owner = this.owner;
    com.facebook.react.ReactInstanceManager instance = owner.reactInstanceManagerProvider.get();
    return new CompatReactInstanceManager(instance);
  }
}
