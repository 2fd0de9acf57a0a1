/*
 * Delivers a GetUserAuthMethodResponse or a gateway error to the wrapped callback as a task posted
 * on dispatcher.handler, keeping all three error values intact.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.model.param.GetUserAuthMethodResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class MainThreadGetUserAuthMethodCallback implements GatewayCallback {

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
    // The cast comes first: a null result is forwarded as null, and a result of another type
    // throws before anything is posted.
    final GetUserAuthMethodResponse response = (GetUserAuthMethodResponse) obj;
    if (this.callback != null) {
      this.dispatcher.handler.post(() -> this.callback.onSuccess(response));
    }
  }

  public MainThreadGetUserAuthMethodCallback(final MainThreadHolder dispatcher, final GetUserAuthMethodCallback callback) {
    this.dispatcher = dispatcher;
    this.callback = callback;
  }
}
