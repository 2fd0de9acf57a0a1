/*
 * Hands a VerifyOtpResponse or a gateway error to the wrapped OTP verification callback, each as a
 * task posted to dispatcher.handler rather than as a direct call.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.model.param.VerifyOtpResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class MainThreadVerifyOtpCallback implements GatewayCallback {

  public final GatewayCallback callback;
  public final MainThreadHolder dispatcher;

  @Override
  public void onError(final int errorCode, final String errorMessage, final String debugMessage) {
    // With a null callback the error is dropped without any trace, since nothing else is done
    // here.
    if (this.callback != null) {
      this.dispatcher.handler.post(() -> this.callback.onError(errorCode, errorMessage, debugMessage));
    }
  }

  @Override
  public void onSuccess(final Object obj) {
    final VerifyOtpResponse response = (VerifyOtpResponse) obj;
    if (this.callback != null) {
      this.dispatcher.handler.post(() -> this.callback.onSuccess(response));
    }
  }

  public MainThreadVerifyOtpCallback(final MainThreadHolder dispatcher, final VerifyOtpCallback callback) {
    this.dispatcher = dispatcher;
    this.callback = callback;
  }
}
