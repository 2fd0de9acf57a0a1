/*
 * Moves captcha-generation replies from the gateway's calling thread onto the main thread by
 * posting each one to the holder's handler, where the wrapped CaptchaCallback then runs.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.ixbevo.network.gateway.api.GatewayCallback;
import com.dalveren.dalnezo.auth.password.model.param.GenCaptchaResponse;

public final class MainThreadCaptchaCallback implements GatewayCallback<GenCaptchaResponse> {
  public final MainThreadHolder mainThread;
  public final GatewayCallback<GenCaptchaResponse> callback;

  public MainThreadCaptchaCallback(
      MainThreadHolder mainThread, CaptchaCallback callback) {
    this.mainThread = mainThread;
    this.callback = callback;
  }

  @Override
  public void onSuccess(GenCaptchaResponse response) {
    // With a null wrapped callback the result is dropped. Otherwise the lambda captures the
    // response and runs when the main looper reaches it, so this onSuccess returns before the
    // wrapped one runs.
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
