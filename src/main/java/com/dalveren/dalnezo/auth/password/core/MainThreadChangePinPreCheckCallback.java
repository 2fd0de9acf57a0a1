/*
 * Forwards change-PIN pre-check results to the wrapped callback through dispatcher.handler,
 * posting each outcome as a task. A null callback makes both methods no-ops.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.model.param.changePinPreCheckResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

/**
 * Typed on changePinPreCheckResponse, so onSuccess receives the response with no cast of its own,
 * while the wrapped callback field stays a raw GatewayCallback.
 */
public final class MainThreadChangePinPreCheckCallback implements GatewayCallback<changePinPreCheckResponse> {

  public final GatewayCallback callback;
  public final MainThreadHolder dispatcher;

  @Override
  public void onError(final int errorCode, final String errorMessage, final String debugMessage) {
    if (this.callback != null) {
      this.dispatcher.handler.post(() -> this.callback.onError(errorCode, errorMessage, debugMessage));
    }
  }

  @Override
  public void onSuccess(final changePinPreCheckResponse obj) {
    final changePinPreCheckResponse response = obj;
    if (this.callback != null) {
      this.dispatcher.handler.post(() -> this.callback.onSuccess(response));
    }
  }

  public MainThreadChangePinPreCheckCallback(final MainThreadHolder dispatcher, final ChangePinPreCheckCallback callback) {
    this.dispatcher = dispatcher;
    this.callback = callback;
  }
}
