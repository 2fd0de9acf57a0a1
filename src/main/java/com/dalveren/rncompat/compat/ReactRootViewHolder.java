/*
 * Holds one of two root view types, chosen by the constructor, and forwards tag lookup,
 * application start-up and layout access to whichever is set.
 */
package com.dalveren.rncompat.compat;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.ReactRootView;

public final class ReactRootViewHolder {

  public com.facebook.shopee.react.ReactRootView rootView;

  public ReactRootView legacyRootView;

  public ReactRootViewHolder(com.facebook.shopee.react.ReactRootView rootView) {
    this.rootView = rootView;
  }

  public ReactRootViewHolder(ReactRootView rootView) {
    this.legacyRootView = rootView;
  }

  public final int getViewTag() {
    if (this.rootView != null) {
      return this.rootView.getRootViewTag();
    } else {
      // -1 signals that neither root view is set.
      return this.legacyRootView != null ? this.legacyRootView.getRootViewTag() : -1;
    }
  }

  /**
   * The manager must come from the constructor matching this root view, since only that tree's
   * field is passed on and the other field is null.
   */
  public final void startApplication(CompatReactInstanceManager manager, String moduleName, Bundle initialProperties) {
    if (this.rootView != null) {
      this.rootView.startReactApplication(manager.shopeeInstanceManager, moduleName, initialProperties);
    } else {
      this.legacyRootView.startReactApplication(manager.reactInstanceManager, moduleName, initialProperties);
    }
  }

  public final FrameLayout getRootView() {
    // Either root view is returned as FrameLayout, the common type of the two branches.
    return rootView == null ? this.legacyRootView : this.rootView;
  }
}
