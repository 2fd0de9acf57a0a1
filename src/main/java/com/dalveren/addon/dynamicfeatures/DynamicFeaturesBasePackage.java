package com.dalveren.addon.dynamicfeatures;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.dalveren.addon.common.BridgeProvider;
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry;

/**
 * Dynamic features for web pages (DynamicFeaturesWebBridge) and the classic React Native bridge
 * (RNDynamicFeaturesPackage); all of them reach the handler in DynamicFeaturesReactPackage.provider.
 */
public abstract class DynamicFeaturesBasePackage implements BridgeProvider {

  @Override
  public ModuleRegistry createBridge(Context context) {
    return new DynamicFeaturesWebBridge(context);
  }

  @Override
  public ReactPackage createReactPackage() {
    return new RNDynamicFeaturesPackage();
  }
}
