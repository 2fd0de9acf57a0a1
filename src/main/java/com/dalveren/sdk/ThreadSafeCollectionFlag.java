/*
 * Computes the thread-safe collection flag from a boolean CCMS config, returning false while
 * SdkRegistry.modules or its ccms entry is null; because the Lazy caches the result, an early
 * false stays.
 */
package com.dalveren.sdk;

import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.modules.app.ccms.CcmsConfig;

import kotlin.jvm.functions.Function0;

public final class ThreadSafeCollectionFlag implements Function0<Boolean> {

  @Override
  public Boolean invoke() {
    SdkModules modules = SdkRegistry.modules;
    if (modules != null) {
      CcmsConfig ccms = modules.ccms;
      if (ccms != null) {
        return ccms.getBooleanConfig("shopee_platform-android",
            "shopeeSdkThreadSafeCollection",
            false);
      }
    }
    return false;
  }
}
