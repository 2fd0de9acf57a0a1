/*
 * Forwards the outcome of setting a password to a ResponseCallback and records an exit event with
 * an empty scenario. Errors pass their code, sub-code, message and extra through. Success casts
 * the result to SetPasswordResult and is tracked with code 0 and "success".
 */
package com.dalveren.addons.sspauthsdk.impl;

import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.password.model.param.SetPasswordResult;
import com.dalveren.dalnezo.auth.util.AuthTracker;

public final class SetPasswordCallback implements ICallback {

  public final ResponseCallback callback;

  public SetPasswordCallback(ResponseCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onError(int errcode, int subCode, String errString, String extra) {
    callback.onFailed(errcode, subCode, errString, extra);
    // Runs after delivery, so a throwing onFailed skips this tracking.
    AuthTracker.trackExit(errcode, "", errString);
  }

  @Override
  public void onSuccess(Object result) {
    // Throws ClassCastException for a result that is not a SetPasswordResult.
    SetPasswordResult setPasswordResult = (SetPasswordResult) result;
    callback.onSuccess(setPasswordResult);
    AuthTracker.trackExit(0, "", "success");
  }
}
