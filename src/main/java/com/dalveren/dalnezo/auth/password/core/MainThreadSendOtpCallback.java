/*
 * Wraps a send-OTP callback so that its SendOtpResponse or error reaches it through
 * dispatcher.handler.post instead of directly from the gateway call.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.model.param.SendOtpResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class MainThreadSendOtpCallback implements GatewayCallback {

  public final GatewayCallback callback;
  public final MainThreadHolder dispatcher;

  @Override
  public void onError(int errorCode, String errorMessage, String debugMessage) {
    if (this.callback != null) {
      this.dispatcher.handler.post(() -> this.callback.onError(errorCode, errorMessage, debugMessage));
    }
  }

  @Override
  public void onSuccess(Object obj) {
    final SendOtpResponse result = (SendOtpResponse) obj;
    if (this.callback != null) {
      this.dispatcher.handler.post(() -> this.callback.onSuccess(result));
    }
  }

  public MainThreadSendOtpCallback(final MainThreadHolder dispatcher, final SendOtpCallback callback) {
    this.dispatcher = dispatcher;
    this.callback = callback;
  }
}
