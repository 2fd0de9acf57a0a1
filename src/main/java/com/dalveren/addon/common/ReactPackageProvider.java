package com.dalveren.addon.common;

import com.facebook.shopee.react.ReactPackage;

/**
 * Supplies an add-on's React Native package only, built on the com.facebook.shopee React types;
 * add-ons that also serve the web use BridgeProvider.
 */
public interface ReactPackageProvider {
  ReactPackage createReactPackage();
}
