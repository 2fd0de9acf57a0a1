/*
 * Triggers an update check for each listed bundle through the push manager of the current React
 * component. A null list does nothing, and with no manager or component the list is walked but no
 * call is made.
 */
package com.dalveren.app.react;

import com.ixtefen.reactpush.listener.ReactPushManager;
import com.dalveren.app.react.dagger2.ReactDaggerComponent;

import java.util.List;

public final class BundleNameRunnable implements Runnable {
  public final List bundleNames;
  public final boolean clearCache;

  @Override
  public final void run() {
    List bundleNames = this.bundleNames;
    boolean clearCache = this.clearCache;
    if (bundleNames != null) {
      ReactManager manager = ReactManager.get();

      ReactDaggerComponent applicationComponent = null;
      if (manager != null) {
        applicationComponent = manager.reactComponent;
      }

      for (String bundle : (List<String>) bundleNames) {
        if (applicationComponent != null) {
          ReactPushManager pushServiceV0 = applicationComponent.getReactPushManager();

          if (pushServiceV0 != null) {
            // Each bundle gets a fresh callback built with the same clear-cache flag, so every
            // check reports separately.
            pushServiceV0.checkUpdate(new PushServiceD(clearCache), bundle);
          }
        }
      }
    }
  }

  public BundleNameRunnable(List bundleNames, boolean clearCache) {
    this.bundleNames = bundleNames;
    this.clearCache = clearCache;
  }
}
