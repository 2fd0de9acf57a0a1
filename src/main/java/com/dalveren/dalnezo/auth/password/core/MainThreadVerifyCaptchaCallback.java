/*
 * Relays captcha-verify replies onto the main thread through the holder's handler before
 * CaptchaVerifyCallback converts them.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.ixbevo.network.gateway.api.GatewayCallback;
import com.dalveren.dalnezo.auth.password.model.param.VerifyCaptchaResponse;

public final class MainThreadVerifyCaptchaCallback implements GatewayCallback<VerifyCaptchaResponse> {
  public final MainThreadHolder mainThread;
  public final GatewayCallback<VerifyCaptchaResponse> callback;

  /**
   * The constructor accepts only a CaptchaVerifyCallback but stores it as a plain gateway
   * callback, so both methods here just forward.
   */
  public MainThreadVerifyCaptchaCallback(
      MainThreadHolder mainThread, CaptchaVerifyCallback callback) {
    this.mainThread = mainThread;
    this.callback = callback;
  }

  @Override
  public void onSuccess(VerifyCaptchaResponse response) {
    // Posting rather than calling directly keeps the caller's code on the main thread whatever
    // thread the gateway reports from. With a null callback, nothing is posted.
    if (callback != null) {
      mainThread.handler.post(() -> callback.onSuccess(response));
    }
  }

  @Override
  public void onError(int code, String msg, String debugMsg) {
    if (callback != null) {
      mainThread.handler.post(() -> callback.onError(code, msg, debugMsg));
    }
  }
}
