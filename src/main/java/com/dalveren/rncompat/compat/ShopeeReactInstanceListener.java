/*
 * Counterpart of ReactInstanceListener for the other package tree's ReactInstanceEventListener:
 * each initialized context is wrapped by CompatReactContext.from and passed to owner.
 */
package com.dalveren.rncompat.compat;

import com.facebook.shopee.react.ReactInstanceEventListener;
import com.facebook.shopee.react.bridge.ReactContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ShopeeReactInstanceListener
    implements ReactInstanceEventListener {

  /** The page listener's step: binds the context and registers for activity events. */
  public final Function1<CompatReactContext, Unit> owner;

  public ShopeeReactInstanceListener(Function1<CompatReactContext, Unit> owner) {
    this.owner = owner;
  }

  @Override
  public void onReactContextInitialized(ReactContext reactContext) {
    // A null context yields null and owner is not called; a type outside those from handles makes
    // it throw.
    CompatReactContext compatContext = CompatReactContext.from(reactContext);
    if (compatContext != null) {
      owner.invoke(compatContext);
    }
  }
}
