/*
 * Relays the outcome of a biometric guide request to a ResponseCallback and records an exit event
 * under a fixed scenario string. An error passes all four details through and is tracked with its
 * code and message. A success casts the result to GuideResult and is tracked with code 0 and
 * "success".
 */
package com.dalveren.addons.sspauthsdk.impl;

import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.biometric.model.param.GuideResult;
import com.dalveren.dalnezo.auth.util.AuthTracker;

public final class BiometricGuideCallback implements ICallback {

  public final ResponseCallback callback;

  public BiometricGuideCallback(ResponseCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onError(int errcode, int subCode, String errString, String extra) {
    callback.onFailed(errcode, subCode, errString, extra);
    // Tracking runs after the callback, so it is skipped if onFailed throws.
    AuthTracker.trackExit(errcode, "c3782f07-d72a-4f58-93d0-111ff20a38ad", errString);
  }

  @Override
  public void onSuccess(Object result) {
    // A result of any other type throws ClassCastException here, before anything is delivered or
    // tracked.
    GuideResult guideResult = (GuideResult) result;
    callback.onSuccess(guideResult);
    AuthTracker.trackExit(0, "c3782f07-d72a-4f58-93d0-111ff20a38ad", "success");
  }
}
