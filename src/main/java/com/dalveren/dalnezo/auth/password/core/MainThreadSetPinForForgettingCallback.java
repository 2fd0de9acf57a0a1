/*
 * Routes the set-PIN-for-forgetting gateway result to the wrapped callback, posting each outcome
 * to dispatcher.handler so the callback runs as a queued task. Nothing is recorded or transformed:
 * the response object and error values are passed on as received.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.model.param.SetPinForForgettingResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class MainThreadSetPinForForgettingCallback implements GatewayCallback {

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
    // A wrong result type fails here with ClassCastException, even when callback is null.
    final SetPinForForgettingResponse response = (SetPinForForgettingResponse) obj;
    if (this.callback != null) {
      this.dispatcher.handler.post(() -> this.callback.onSuccess(response));
    }
  }

  public MainThreadSetPinForForgettingCallback(final MainThreadHolder dispatcher, final SetPinForForgettingCallback callback) {
    this.dispatcher = dispatcher;
    this.callback = callback;
  }
}
