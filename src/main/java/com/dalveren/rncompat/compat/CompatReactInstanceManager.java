/*
 * Holds one of two React instance manager types, set by the constructor used, and turns its
 * current React context into a CompatReactContext. The other field stays null.
 * ReactRootViewHolder.startApplication reads the field that matches its own root view.
 */
package com.dalveren.rncompat.compat;

import com.facebook.react.ReactInstanceManager;

public final class CompatReactInstanceManager {

  /**
   * Declares no members.
   */
  public interface CompatHost {}

  public ReactInstanceManager reactInstanceManager;

  public com.facebook.shopee.react.ReactInstanceManager shopeeInstanceManager;

  public CompatReactInstanceManager(ReactInstanceManager reactInstanceManager) {
    this.reactInstanceManager = reactInstanceManager;
  }

  public CompatReactInstanceManager(
      com.facebook.shopee.react.ReactInstanceManager instanceManager) {
    this.shopeeInstanceManager = instanceManager;
  }

  /**
   * Returns null when no manager is set or the manager has no current context yet;
   * reactInstanceManager is checked first, and the result from CompatReactContext.from may be a
   * cached wrapper.
   */
  public final CompatReactContext getCompatContext() {
    if (this.reactInstanceManager != null) {
      return this.reactInstanceManager.getCurrentReactContext() != null
          ? CompatReactContext.from(this.reactInstanceManager.getCurrentReactContext())
          : null;
    } else {
      return (this.shopeeInstanceManager != null)
            && this.shopeeInstanceManager.getCurrentReactContext() != null
          ? CompatReactContext.from(this.shopeeInstanceManager.getCurrentReactContext())
          : null;
    }
  }
}
