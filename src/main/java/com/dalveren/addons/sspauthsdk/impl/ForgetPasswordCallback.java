/*
 * Delivers the outcome of a forgotten-password flow to a ResponseCallback and records an exit
 * event with an empty scenario. Errors forward their code, sub-code, message and extra. Successes
 * cast the result to ForgetPasswordResult and are tracked as code 0 with "success".
 */
package com.dalveren.addons.sspauthsdk.impl;

import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.dalveren.dalnezo.auth.auth.model.param.ForgetPasswordResult;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.util.AuthTracker;

public final class ForgetPasswordCallback implements ICallback {

  public final ResponseCallback callback;

  public ForgetPasswordCallback(ResponseCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onError(int errcode, int subCode, String errString, String extra) {
    callback.onFailed(errcode, subCode, errString, extra);
    // Tracked only after onFailed returns normally.
    AuthTracker.trackExit(errcode, "", errString);
  }

  @Override
  public void onSuccess(Object result) {
    // Throws ClassCastException if the SDK passes any other result type.
    ForgetPasswordResult forgetPasswordResult = (ForgetPasswordResult) result;
    callback.onSuccess(forgetPasswordResult);
    AuthTracker.trackExit(0, "", "success");
  }
}
