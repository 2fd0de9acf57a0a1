/*
 * Reduces an OTP-verify reply to its token for the caller's VerifyOtpTokenCallback, which the
 * field holds as a PasswordCallback.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.model.param.VerifyOtpResponse;
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyOtpTokenCallback;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class VerifyOtpCallback implements GatewayCallback<VerifyOtpResponse> {
  public final PasswordCallback callback;

  public VerifyOtpCallback(VerifyOtpTokenCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(VerifyOtpResponse result) {
    // Only the token is passed on; the other response fields are not read.
    callback.onSuccess(result.token);
  }

  @Override
  public void onError(int code, String msg, String debugMsg) {
    // Errors keep the usual shape: mapped code, raw code, and msg twice.
    callback.onError(ErrorCodeMapper.mapErrorCode(code), code, msg, msg);
  }
}
