/*
 * Carries a PIN strength check outcome to the wrapped callback by posting it to
 * dispatcher.handler. The gateway's call only casts and enqueues, and the callback body runs when
 * the handler processes the task.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.model.param.CheckPinStrengthResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class MainThreadCheckPinStrengthCallback implements GatewayCallback {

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
    final CheckPinStrengthResponse response = (CheckPinStrengthResponse) obj;
    if (this.callback != null) {
      this.dispatcher.handler.post(() -> this.callback.onSuccess(response));
    }
  }

  /**
   * callback may be null, and then dispatcher is never dereferenced, so a null dispatcher also
   * causes no failure in that case.
   */
  public MainThreadCheckPinStrengthCallback(final MainThreadHolder dispatcher, final CheckPinStrengthCallback callback) {
    this.dispatcher = dispatcher;
    this.callback = callback;
  }
}
