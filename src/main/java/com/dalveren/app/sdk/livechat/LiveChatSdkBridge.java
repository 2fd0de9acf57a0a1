/*
 * Gives live chat code an AppInfo2 by reading the application module from SdkRegistry.modules and
 * asking it to build one, returning null when the module set or the application module is absent.
 */
package com.dalveren.app.sdk.livechat;

import com.dalveren.app.sdk.modules.AppInfoProvider2;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.modules.app.application.AppInfo2;
import com.dalveren.sdk.modules.app.application.ApplicationModule2;

public final class LiveChatSdkBridge {

  public static AppInfo2 getApplicationSdk() {
    final SdkModules modules = SdkRegistry.modules;
    if (modules != null) {
      final ApplicationModule2 application = modules.application;
      if (application != null) {
        // application is an ApplicationModule2 — downcast to AppInfoProvider2 to access createAppInfo()
        AppInfoProvider2 appInfoProvider2 = ((AppInfoProvider2) application);
        // If the registered module is some other ApplicationModule2, the cast above throws
        // ClassCastException; otherwise each call builds a new AppInfo2.
        return appInfoProvider2.createAppInfo();
      }
    }
    return null;
  }
}
