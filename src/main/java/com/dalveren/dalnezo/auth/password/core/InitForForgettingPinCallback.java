/*
 * Passes an InitForForgettingPInResponse or a gateway error to the wrapped callback by posting it
 * to dispatcher.handler, so the callback runs as a queued task rather than inside the gateway's
 * call. A null callback drops both outcomes without touching the dispatcher.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.model.param.InitForForgettingPInResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class InitForForgettingPinCallback implements GatewayCallback {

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
    // The cast runs before the null check, so a wrong result type throws even when no callback is
    // set.
    final InitForForgettingPInResponse response = (InitForForgettingPInResponse) obj;
    if (this.callback != null) {
      this.dispatcher.handler.post(() -> this.callback.onSuccess(response));
    }
  }

  public InitForForgettingPinCallback(final MainThreadHolder dispatcher, final InitForgetPinCallback callback) {
    this.dispatcher = dispatcher;
    this.callback = callback;
  }
}
