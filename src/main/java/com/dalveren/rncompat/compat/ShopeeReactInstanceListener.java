package com.dalveren.rncompat.compat;

import com.facebook.shopee.react.ReactInstanceEventListener;
import com.facebook.shopee.react.bridge.ReactContext;
import com.google.android.exoplayer2.l0;
import com.dalveren.app.react.lifecycle.ReactPageEventListener;

/**
 * Bridge-flavor twin of ReactInstanceListener. It wraps the new context, stores it on the page
 * listener and registers that listener for activity events.
 */
public final class ShopeeReactInstanceListener
    implements ReactInstanceEventListener {

  public final CompatReactInstanceManager.CompatHost owner;

  public ShopeeReactInstanceListener(l0 owner) {
    this.owner = owner;
  }

  @Override
  public void onReactContextInitialized(ReactContext reactContext) {
    CompatReactInstanceManager.CompatHost owner = this.owner;
    CompatReactContext compatContext = CompatReactContext.from(reactContext);
    ReactPageEventListener l = (ReactPageEventListener) ((l0) owner).b;
    // from returns null only for a null context. Other unsupported types throw before this point.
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
