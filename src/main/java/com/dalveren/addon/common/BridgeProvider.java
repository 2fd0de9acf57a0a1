/*
 * Contract for an add-on to supply a module registry for a given Context and a React Native
 * package.
 */
package com.dalveren.addon.common;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry;

public interface BridgeProvider {
  ModuleRegistry createBridge(Context context);

  ReactPackage createReactPackage();
}
