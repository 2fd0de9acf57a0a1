/*
 * Registers the auth SDK with the React runtime as exactly one native module,
 * SSPRNAuthSDKModule73, and no view managers. The SdkHelper given to the constructor is stored as
 * an AuthProvider and passed to every module the package creates. Subclasses only have to call the
 * constructor with a helper.
 */
package com.dalveren.addons.sspauthsdk;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.NativeModule;
import com.facebook.shopee.react.ReactPackage;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ViewManager;
import com.dalveren.addon.common.ReactPackageProvider;
import com.dalveren.addons.sspauthsdk.bridge.react.SSPRNAuthSDKModule73;
import com.dalveren.react.sdkv2.SdkHelper;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class SspAuthReactPackageProvider73 implements ReactPackageProvider {
  public final AuthProvider host;

  public SspAuthReactPackageProvider73(@NonNull final SdkHelper host) {
    this.host = host;
  }

  @Override
  public final ReactPackage createReactPackage() {
    return new ReactPackage() {
      @NotNull
      @Override
      public final List<NativeModule> createNativeModules(@NotNull ReactApplicationContext context) {
        // Each call builds a new module around the same shared host; the returned list holds one
        // element and cannot be changed.
        return Collections.singletonList(new SSPRNAuthSDKModule73(context, host));
      }

      @NotNull
      @Override
      public final List<ViewManager> createViewManagers(@NotNull ReactApplicationContext context) {
        // No view managers are contributed.
        return Collections.emptyList();
      }

      // Lookup by name goes to ReactPackage.getModule with this context.
      @Override
      public final NativeModule getModule(String name, ReactApplicationContext context) {
        return ReactPackage.super.getModule(name, context);
      }
    };
  }
}
