/*
 * React package exposing the common error handler as one native module and no view managers. It
 * keeps its provider so the module can later reach the handler through the factory.
 */
package com.dalveren.addon.commonerrorhandler;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dalveren.addon.commonerrorhandler.bridge.react.RNCommonErrorHandlerModule;

import java.util.Collections;
import java.util.List;

public final class CommonErrorHandlerReactPackage implements ReactPackage {

  public final CommonErrorHandlerProvider provider;

  public CommonErrorHandlerReactPackage(final CommonErrorHandlerProvider provider) {
    this.provider = provider;
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext context) {
    // Each call builds a fresh module whose factory points back to this package, giving the chain
    // factory, package, provider, handler that initHelper walks.
    return Collections.singletonList(
        new RNCommonErrorHandlerModule(context, new ErrorHandlerFactoryImpl(this)));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext context) {
    // No views are contributed; the handler is reached only through the native module.
    return Collections.emptyList();
  }
}
