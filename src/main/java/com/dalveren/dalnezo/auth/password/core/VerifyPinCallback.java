/*
 * Logs each verify-PIN gateway reply under the PasswordCore tag and forwards it: the AuthResponse
 * unchanged on success, and mapped and raw codes on error.
 */
package com.dalveren.dalnezo.auth.password.core;

import text.LogHelper;

import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.auth.model.param.AuthResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class VerifyPinCallback implements GatewayCallback<AuthResponse> {
  public final PasswordCallback callback;

  public VerifyPinCallback(PasswordCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(AuthResponse result) {
    // The log line includes the response's toString output.
    LogHelper.logInfo("PasswordCore",
        "requestVerifyPin success, AuthResponse = " + result);
    callback.onSuccess(result);
  }

  @Override
  public void onError(int code, String msg, String debugMsg) {
    // Only code and msg are logged; debugMsg reaches neither the log nor the caller.
    LogHelper.logInfo("PasswordCore", "requestVerifyPin error, code = " + code
            + ", msg = " + msg);
    callback.onError(ErrorCodeMapper.mapErrorCode(code), code, msg, msg);
  }
}
