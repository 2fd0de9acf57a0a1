/*
 * Registers a single native module, RNUserInfoModuleV2, with React Native, and contributes no view
 * managers.
 */
package com.dalveren.app.react.modules.rn73.userinfo;

import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.shopee.react.ReactPackage;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ReactShadowNode;
import com.facebook.shopee.react.uimanager.ViewManager;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class UserInfoReactPackage implements ReactPackage {
  @Override
  @NotNull
  public List<NativeModule> createNativeModules(@NotNull ReactApplicationContext reactContext) {
    // A new module bound to the given context is built on each call, so each React context gets
    // its own module instance.
    return CollectionsKt.listOf(new NativeModule[]{new RNUserInfoModuleV2(reactContext)});
  }

  @Override
  @NotNull
  public List<ViewManager> createViewManagers(@NotNull ReactApplicationContext reactContext) {
    // The empty list means the host registers no UI components from this package.
    return CollectionsKt.emptyList();
  }

  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    // Defers to the interface's default lookup by name instead of resolving the module here.
    return ReactPackage.super.getModule(name, reactContext);
  }
}
