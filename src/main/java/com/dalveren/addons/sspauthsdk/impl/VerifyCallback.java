/*
 * Forwards a verification outcome to a ResponseCallback and records an exit event under the
 * scenario supplied at construction. Errors pass through all four details with their code. Success
 * casts the result to VerifyResult and is tracked as code 0 with "success".
 */
package com.dalveren.addons.sspauthsdk.impl;

import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.auth.model.param.VerifyResult;
import com.dalveren.dalnezo.auth.util.AuthTracker;

/** Callback for SDK method */
public final class VerifyCallback implements ICallback {

  public final ResponseCallback callback;
  /**
   * Passed to AuthTracker as given on both paths; it is never checked or replaced here.
   */
  public final String scenario;

  public VerifyCallback(ResponseCallback callback, String scenario) {
    this.callback = callback;
    this.scenario = scenario;
  }

  @Override
  public void onError(int errcode, int subCode, String errString, String extra) {
    callback.onFailed(errcode, subCode, errString, extra);
    // Tracking follows delivery, so nothing is recorded if onFailed throws.
    AuthTracker.trackExit(errcode, scenario, errString);
  }

  @Override
  public void onSuccess(Object result) {
    // A result of another type throws ClassCastException before the callback or the tracker is
    // reached.
    VerifyResult verifyResult = (VerifyResult) result;
    callback.onSuccess(verifyResult);
    AuthTracker.trackExit(0, scenario, "success");
  }
}
