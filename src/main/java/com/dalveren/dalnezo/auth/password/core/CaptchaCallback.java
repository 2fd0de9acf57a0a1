/*
 * Adapts the captcha-generation gateway reply for a PasswordCallback, handing over only the base64
 * image string.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.model.param.GenCaptchaResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class CaptchaCallback implements GatewayCallback<GenCaptchaResponse> {
  public final PasswordCallback callback;

  public CaptchaCallback(PasswordCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(GenCaptchaResponse result) {
    callback.onSuccess(result.base64Image);
  }

  @Override
  public void onError(int code, String msg, String debugMsg) {
    // The raw gateway code fills both code positions and msg fills both message positions. Unlike
    // most adapters in this package, there is no ErrorCodeMapper step, and debugMsg is dropped.
    callback.onError(code, code, msg, msg);
  }
}
