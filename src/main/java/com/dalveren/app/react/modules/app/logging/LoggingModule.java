/*
 * Lets React Native report a message as a non-fatal error through the LuBanMgr tracker, under the
 * bridge name GALog.
 */
package com.dalveren.app.react.modules.app.logging;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.rncompat.compat.CompatReactContextBaseJavaModule;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;

@ReactModule(name = LoggingModule.NAME)
public class LoggingModule extends CompatReactContextBaseJavaModule {
  public static final String NAME = "GALog";

  @ReactMethod
  public void logEvent(String msg) {
    // The exception is built only to carry the message and is never thrown, so its stack trace
    // shows this Java method rather than the JavaScript caller.
    RuntimeException ex = new RuntimeException(msg);
    LuBanMgr.getNonFatalTracker().report(ex, "crash_from:ReactNative | msg: "+msg);
  }
  public LoggingModule(ReactApplicationCompatContext reactContext) {
    super(reactContext);
  }

  @Override
  @NonNull
  public String getName() {
    return NAME;
  }
}
