/*
 * Exposes bundle operations to JavaScript as the native module GABundleManager. Each method calls
 * the injected BundleOperations and then resolves the promise with null. The promise resolves once
 * the call returns, so work the implementation starts in the background may still be running. If
 * the implementation throws, resolve is never reached and the promise is left pending.
 */
package com.dalveren.react.sdkv2.bridge.modules.app.bundle;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule;
import com.dalveren.react.sdkv2.bridge.protocol.BundleReloadData;
import com.dalveren.react.sdkv2.util.JsonUtil2;

@ReactModule(name = BundleManager.NAME)
public class BundleManager extends ReactContextBaseJavaModule {
  public static final String NAME = "GABundleManager";
  private final BundleOperations mImplementation;

  public BundleManager(ReactApplicationContext context, BundleOperations implementation) {
    super(context);
    mImplementation = implementation;
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void sync(Promise promise) {
    mImplementation.syncBundles();
    // Resolves with no value, so JavaScript only learns that the call returned.
    promise.resolve(null);
  }

  @ReactMethod
  public void reload(String params, Promise promise) {
    BundleReloadData data = JsonUtil2.fromJson(params, BundleReloadData.class);
    mImplementation.reload();
    promise.resolve(null);
  }
}
