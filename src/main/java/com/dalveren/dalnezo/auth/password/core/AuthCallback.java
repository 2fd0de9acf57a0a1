/*
 * Handles the gateway result of a PIN verification request. Each outcome is passed to the wrapped
 * callback as a task posted on dispatcher.handler, and is then recorded through AuthTracker with
 * the request's scenario. Tracking runs directly in the gateway callback whether or not a callback
 * was supplied, so a null callback still produces a tracking record.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.auth.model.param.AuthRequest;
import com.dalveren.dalnezo.auth.auth.model.param.AuthResponse;
import com.dalveren.dalnezo.auth.util.AuthTracker;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class AuthCallback implements GatewayCallback {

  public final AuthRequest request;
  public final GatewayCallback callback;
  public final MainThreadHolder dispatcher;

  @Override
  public void onError(final int errorCode, final String errorMessage, final String debugMessage) {
    if (this.callback != null) {
      this.dispatcher.handler.post(() -> this.callback.onError(errorCode, errorMessage, debugMessage));
    }
    AuthTracker.trackPinVerificationResult(errorCode, this.request.scenario, errorMessage);
  }

  @Override
  public void onSuccess(final Object obj) {
    // A result of any other type throws ClassCastException here, before anything is posted or
    // tracked.
    final AuthResponse response = (AuthResponse) obj;
    if (this.callback != null) {
      this.dispatcher.handler.post(() -> this.callback.onSuccess(response));
    }
      AuthTracker.trackPinVerificationResult(
          0,
          this.request.scenario,
          "success");
  }

  public AuthCallback(final MainThreadHolder dispatcher, final VerifyPinCallback callback, final AuthRequest request) {
    this.dispatcher = dispatcher;
    this.callback = callback;
    this.request = request;
  }
}
