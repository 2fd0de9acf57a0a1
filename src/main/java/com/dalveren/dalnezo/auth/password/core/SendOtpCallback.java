/*
 * Passes the OTP-send reply to the caller unchanged and maps error codes.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.model.param.SendOtpResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class SendOtpCallback implements GatewayCallback<SendOtpResponse> {
  public final PasswordCallback callback;

  public SendOtpCallback(PasswordCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(SendOtpResponse result) {
    callback.onSuccess(result);
  }

  @Override
  public void onError(int code, String msg, String debugMsg) {
    // The caller gets the mapped code, the raw code, and msg as both message arguments; debugMsg
    // is not forwarded.
    callback.onError(ErrorCodeMapper.mapErrorCode(code), code, msg, msg);
  }
}
