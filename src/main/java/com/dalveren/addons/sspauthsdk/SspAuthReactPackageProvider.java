/*
 * Exposes the auth SDK to React Native as exactly one native module and no view managers, while
 * the web side gets a registry with no modules. The SdkHelper passed in is stored as an
 * AuthProvider and handed to every SSPRNAuthSDKModule the package creates. Subclasses only need to
 * supply that helper through the constructor.
 */
package com.dalveren.addons.sspauthsdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dalveren.addon.common.BridgeProvider;
import com.dalveren.addons.sspauthsdk.bridge.react.SSPRNAuthSDKModule;
import com.dalveren.react.sdkv2.SdkHelper;
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class SspAuthReactPackageProvider implements BridgeProvider {
  public final AuthProvider host;

  public SspAuthReactPackageProvider(@NonNull final SdkHelper host) {
    this.host = host;
  }

  @Override
  public final ReactPackage createReactPackage() {
    return new ReactPackage() {
      @NotNull
      @Override
      public final List<NativeModule> createNativeModules(@NotNull ReactApplicationContext context) {
        // A new module is created for each call, and all such modules share the same host.
        return Collections.singletonList(new SSPRNAuthSDKModule(context, host));
      }

      @NotNull
      @Override
      public final List<ViewManager> createViewManagers(@NotNull ReactApplicationContext context) {
        // This package registers no view managers.
        return Collections.emptyList();
      }
    };
  }

  @Override
  public final ModuleRegistry createBridge(Context context) {
    // The context argument is not used; the web bridge always receives a fresh registry that has
    // no modules.
    return new SspAuthEmptyWebHost();
  }
}
