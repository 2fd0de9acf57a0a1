/*
 * Delivers an availability check result to a ResponseCallback and records an exit event with an
 * empty scenario. Errors forward all four details. Success casts the result to IsAvailableResult
 * and records the exit before handing the result on.
 */
package com.dalveren.addons.sspauthsdk.impl;

import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.biometric.model.bean.IsAvailableResult;
import com.dalveren.dalnezo.auth.util.AuthTracker;

public final class IsAvailableCallback implements ICallback {

  public final ResponseCallback callback;

  public IsAvailableCallback(ResponseCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onError(int errcode, int subCode, String errString, String extra) {
    callback.onFailed(errcode, subCode, errString, extra);
    // The error exit is tracked after onFailed, so it is lost if onFailed throws.
    AuthTracker.trackExit(errcode, "", errString);
  }

  @Override
  public void onSuccess(Object result) {
    IsAvailableResult isAvailableResult = (IsAvailableResult) result;
    // Because tracking comes before delivery, the success exit is recorded even if onSuccess
    // throws.
    AuthTracker.trackExit(0, "", "success");
    callback.onSuccess(isAvailableResult);
  }
}
