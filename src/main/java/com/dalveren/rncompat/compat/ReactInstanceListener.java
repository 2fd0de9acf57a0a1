/*
 * Connects com.facebook.react instance start-up to a Kotlin function: each initialized React
 * context is wrapped by CompatReactContext.from and handed to owner.
 */
package com.dalveren.rncompat.compat;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ReactInstanceListener implements ReactInstanceManager.ReactInstanceEventListener {

  /** The page listener's step: binds the context and registers for activity events. */
  public final Function1<CompatReactContext, Unit> owner;

  public ReactInstanceListener(Function1<CompatReactContext, Unit> owner) {
    this.owner = owner;
  }

  @Override
  public void onReactContextInitialized(ReactContext reactContext) {
    // from throws for a context that is neither an application nor a themed context, and returns
    // null only for null input, which skips the call.
    CompatReactContext compatContext = CompatReactContext.from(reactContext);
    if (compatContext != null) {
      owner.invoke(compatContext);
    }
  }
}
