/*
 * Base for native modules on the com.facebook.react BaseJavaModule that reach their host through a
 * ReactApplicationCompatContext given at construction.
 */
package com.dalveren.rncompat.compat;

import android.app.Activity;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.BaseJavaModule;

public abstract class CompatReactContextBaseJavaModule extends BaseJavaModule {

  private final ReactApplicationCompatContext compatReactApplicationContext;

  /**
   * Leaves the context null, so getCompatReactApplicationContext fails with its assertion message.
   */
  public CompatReactContextBaseJavaModule() {
    this.compatReactApplicationContext = null;
  }

  public CompatReactContextBaseJavaModule(
      ReactApplicationCompatContext reactApplicationContext) {
    this.compatReactApplicationContext = reactApplicationContext;
  }

  public final Activity getCurrentActivity(){
    ReactApplicationCompatContext compatContext = this.compatReactApplicationContext;
    // Asks whichever wrapped context is set, bridgeContext first, for the current activity.
    return compatContext.bridgeContext != null ? compatContext.bridgeContext.getCurrentActivity() : compatContext.legacyContext.getCurrentActivity();
  }

  public final ReactApplicationCompatContext getCompatReactApplicationContext() {
    // Fails with the given message when the module was built without a context; otherwise returns
    // the stored one.
    return Assertions.assertNotNull(
        compatReactApplicationContext,
        "Tried to get getCompatibleReactContext even though NativeModule wasn't instantiated with one");
  }
}
