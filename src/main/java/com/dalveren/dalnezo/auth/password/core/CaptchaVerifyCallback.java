/*
 * Adapts the captcha-verify reply for the caller's VerifyCaptchaCallback. The field stores it as a
 * PasswordCallback, so VerifyCaptchaCallback has to be a subtype of PasswordCallback for the
 * constructor to compile.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.model.param.VerifyCaptchaResponse;
import com.dalveren.dalnezo.auth.password.core.captcha.VerifyCaptchaCallback;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class CaptchaVerifyCallback implements GatewayCallback<VerifyCaptchaResponse> {
  public final PasswordCallback callback;

  public CaptchaVerifyCallback(VerifyCaptchaCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(VerifyCaptchaResponse response) {
    // The response content is discarded, and a new Object is the only success value the caller
    // receives.
    callback.onSuccess(new Object());
  }

  @Override
  public void onError(int code, String msg, String debugMsg) {
    // The raw code goes in both positions with no mapping, and debugMsg is dropped.
    callback.onError(code, code, msg, msg);
  }
}
