/*
 * Forwards the result of the verify-for-forgetting-PIN call to the wrapped callback via
 * dispatcher.handler. Success is posted with the cast VerifyForForgettingPInResponse, and errors
 * are posted with their three values unchanged.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.model.param.VerifyForForgettingPInResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class VerifyForForgettingPinCallback implements GatewayCallback {

  public final GatewayCallback callback;
  public final MainThreadHolder dispatcher;

  @Override
  public void onError(final int errorCode, final String errorMessage, final String debugMessage) {
    if (this.callback != null) {
      this.dispatcher.handler.post(() -> this.callback.onError(errorCode, errorMessage, debugMessage));
    }
  }

  @Override
  public void onSuccess(final Object obj) {
    final VerifyForForgettingPInResponse response = (VerifyForForgettingPInResponse) obj;
    if (this.callback != null) {
      this.dispatcher.handler.post(() -> this.callback.onSuccess(response));
    }
  }

  /**
   * The callback is stored under the wider GatewayCallback type, and dispatcher is used only when
   * callback is non-null.
   */
  public VerifyForForgettingPinCallback(final MainThreadHolder dispatcher, final VerifyForgetPinCallback callback) {
    this.dispatcher = dispatcher;
    this.callback = callback;
  }
}
