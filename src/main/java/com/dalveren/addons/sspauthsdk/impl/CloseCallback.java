/*
 * Passes the outcome of a close request to a ResponseCallback and records an exit event with an
 * empty scenario. An error forwards all four details and is tracked with its code and message. A
 * success casts the result to CloseResult and is tracked as code 0.
 */
package com.dalveren.addons.sspauthsdk.impl;

import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.biometric.model.param.CloseResult;
import com.dalveren.dalnezo.auth.util.AuthTracker;

public final class CloseCallback implements ICallback {

  public final ResponseCallback callback;

  public CloseCallback(ResponseCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onError(int errcode, int subCode, String errString, String extra) {
    callback.onFailed(errcode, subCode, errString, extra);
    // The scenario argument is empty for both outcomes in this callback.
    AuthTracker.trackExit(errcode, "", errString);
  }

  @Override
  public void onSuccess(Object result) {
    // A result of another type throws ClassCastException before delivery or tracking.
    CloseResult closeResult = (CloseResult) result;
    callback.onSuccess(closeResult);
    AuthTracker.trackExit(0, "", "success");
  }
}
