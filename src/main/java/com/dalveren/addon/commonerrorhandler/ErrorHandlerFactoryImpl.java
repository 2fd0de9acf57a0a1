/*
 * Marker factory whose single member carries the React package; RNCommonErrorHandlerModule casts
 * to this type to reach the provider's handler.
 */
package com.dalveren.addon.commonerrorhandler;

import com.dalveren.addon.commonerrorhandler.bridge.react.CommonErrorHandlerHelper;

public final class ErrorHandlerFactoryImpl implements CommonErrorHandlerHelper.ErrorHandlerFactory {

  public final CommonErrorHandlerReactPackage reactPackage;

  public ErrorHandlerFactoryImpl(CommonErrorHandlerReactPackage reactPackage) {
    this.reactPackage = reactPackage;
  }
}
