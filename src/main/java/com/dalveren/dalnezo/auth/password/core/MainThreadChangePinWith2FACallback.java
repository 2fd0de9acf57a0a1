/*
 * Passes the result of a change-PIN-with-2FA gateway call on to the wrapped callback, re-posting
 * it on dispatcher.handler so the callback is invoked from a queued task. Errors keep their code,
 * message and debug message unchanged.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.model.param.ChangePinWith2FAResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class MainThreadChangePinWith2FACallback implements GatewayCallback {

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
    // The cast runs even with no callback, so a result that is not a ChangePinWith2FAResponse
    // throws ClassCastException here, while null passes through.
    final ChangePinWith2FAResponse response = (ChangePinWith2FAResponse) obj;
    if (this.callback != null) {
      this.dispatcher.handler.post(() -> this.callback.onSuccess(response));
    }
  }

  public MainThreadChangePinWith2FACallback(final MainThreadHolder dispatcher, final ChangePinWith2FACallback callback) {
    this.dispatcher = dispatcher;
    this.callback = callback;
  }
}
