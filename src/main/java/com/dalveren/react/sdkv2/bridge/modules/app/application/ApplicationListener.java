/*
 * Callbacks for the app's launch, foreground, background and terminate stages.
 */
package com.dalveren.react.sdkv2.bridge.modules.app.application;

public interface ApplicationListener {
  void onLaunch();
  void onForeground();
  void onBackground();
  void onTerminate();
}
