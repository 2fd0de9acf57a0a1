/*
 * Adapts a PIN-strength check reply, passing the response through and mapping error codes.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.model.param.CheckPinStrengthResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class CheckPinStrengthCallback implements GatewayCallback<CheckPinStrengthResponse> {
  public final PasswordCallback callback;

  public CheckPinStrengthCallback(PasswordCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(CheckPinStrengthResponse result) {
    callback.onSuccess(result);
  }

  @Override
  public void onError(int code, String msg, String debugMsg) {
    // As in the 2FA change adapter, debugMsg rather than msg is the last argument, so the caller
    // receives the debug text.
    callback.onError(ErrorCodeMapper.mapErrorCode(code), code, msg, debugMsg);
  }
}
