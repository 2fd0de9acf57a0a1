/*
 * Abstract provider that hands itself to a CommonErrorHandlerReactPackage and returns an
 * EmptyBridge as its module registry.
 */
package com.dalveren.addon.commonerrorhandler;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.dalveren.addon.common.BridgeProvider;
import com.dalveren.app.errorhandler.JsCrashErrorHandler;
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry;

public abstract class CommonErrorHandlerProvider implements BridgeProvider {

  /**
   * Read by RNCommonErrorHandlerModule each time it builds a helper, so replacing it affects
   * helpers created afterwards.
   */
  public ErrorHandlerActions handler;

  public CommonErrorHandlerProvider(JsCrashErrorHandler handlerAction) {
    this.handler = handlerAction;
  }

  @Override
  public final ReactPackage createReactPackage() {
    return new CommonErrorHandlerReactPackage(this);
  }

  @Override
  public final ModuleRegistry createBridge(Context context) {
    return new EmptyBridge();
  }
}
