package com.dalveren.rncompat.compat;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.google.android.exoplayer2.l0;
import com.dalveren.app.react.lifecycle.ReactPageEventListener;

/**
 * On each context initialization, hands the wrapped context to the page listener and registers it
 * for activity events.
 */
public final class ReactInstanceListener implements ReactInstanceManager.ReactInstanceEventListener {

  public final CompatReactInstanceManager.CompatHost owner;

  public ReactInstanceListener(l0 owner) {
    this.owner = owner;
  }

  @Override
  public void onReactContextInitialized(ReactContext reactContext) {
    CompatReactInstanceManager.CompatHost owner = this.owner;
    CompatReactContext compatContext = CompatReactContext.from(reactContext);
    ReactPageEventListener l = (ReactPageEventListener) ((l0) owner).b;
    // compatContext is null only when reactContext is null. Unsupported types throw inside from.
    if (compatContext != null) {
      l.bridge = compatContext;
      if (compatContext.bridgeContext != null) {
        compatContext.bridgeContext.addActivityEventListener(l);
      } else {
        compatContext.legacyContext.addActivityEventListener(l);
      }
    }
  }
}
