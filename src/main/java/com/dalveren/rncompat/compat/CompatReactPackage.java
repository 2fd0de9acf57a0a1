/*
 * Lets one package class register with both React Native package trees. Each of the four final
 * entry points turns the incoming application context into a cached ReactApplicationCompatContext,
 * using forApplicationContext or its counterpart for the imported type. It then hands that context
 * to an abstract hook, so subclasses implement only the hooks. Native modules for both trees come
 * from createCompatNativeModules, while view managers are split by tree.
 */
package com.dalveren.rncompat.compat;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.NativeModule;
import com.facebook.shopee.react.ReactPackage;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ViewManager;

import java.util.List;

public abstract class CompatReactPackage implements ReactPackage, com.facebook.react.ReactPackage {

  @NonNull
  @Override
  public final List<NativeModule> createNativeModules(
      @NonNull ReactApplicationContext reactApplicationContext) {
    // Repeated calls for the same live application context receive the same cached wrapper.
    return createCompatNativeModules(
        CompatReactContext.forShopeeApplicationContext(reactApplicationContext));
  }

  @NonNull
  @Override
  public final List<ViewManager> createViewManagers(
      @NonNull ReactApplicationContext reactApplicationContext) {
    return createCompatViewManagers(
        CompatReactContext.forShopeeApplicationContext(reactApplicationContext));
  }

  @NonNull
  @Override
  public final List<NativeModule> createNativeModules(
      @NonNull com.facebook.react.bridge.ReactApplicationContext reactApplicationContext) {
    return createCompatNativeModules(CompatReactContext.forApplicationContext(reactApplicationContext));
  }

  @NonNull
  @Override
  public final List<com.facebook.react.uimanager.ViewManager> createViewManagers(
      @NonNull com.facebook.react.bridge.ReactApplicationContext reactApplicationContext) {
    // Legacy view managers have their own hook because their list type differs from the one
    // createCompatViewManagers returns.
    return createLegacyViewManagers(CompatReactContext.forApplicationContext(reactApplicationContext));
  }

  public abstract List<NativeModule> createCompatNativeModules(
      @NonNull ReactApplicationCompatContext reactContext);

  @NonNull
  public abstract List<ViewManager> createCompatViewManagers(
      @NonNull ReactApplicationCompatContext reactContext);

  @NonNull
  public abstract List<com.facebook.react.uimanager.ViewManager> createLegacyViewManagers(
      @NonNull ReactApplicationCompatContext reactContext);

  @Override
  public final NativeModule getModule(String name, ReactApplicationContext reactApplicationContext) {
    // Delegates to the interface's default lookup.
    return ReactPackage.super.getModule(name, reactApplicationContext);
  }
}
