/*
 * Bundle actions that GABundleManager delegates to: a sync and a reload.
 */
package com.dalveren.react.sdkv2.bridge.modules.app.bundle;

public interface BundleOperations {
  void syncBundles();
  void reload();
}
