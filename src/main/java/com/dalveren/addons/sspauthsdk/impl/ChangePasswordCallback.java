/*
 * Passes the outcome of a password change from the auth SDK to a ResponseCallback and records an
 * exit event under a fixed scenario string. An error forwards its code, sub-code, message and
 * extra. A success casts the result to ChangePasswordResult and is tracked as code 0 with
 * "success".
 */
package com.dalveren.addons.sspauthsdk.impl;

import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.dalveren.dalnezo.auth.auth.model.param.ChangePasswordResult;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.util.AuthTracker;

public final class ChangePasswordCallback implements ICallback {

  public final ResponseCallback callback;

  public ChangePasswordCallback(ResponseCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onError(int errcode, int subCode, String errString, String extra) {
    callback.onFailed(errcode, subCode, errString, extra);
    // Runs after delivery, so an exception from onFailed means no exit is tracked.
    AuthTracker.trackExit(errcode, "26310dc9-3238-4ac0-a171-cccc07ff232c", errString);
  }

  @Override
  public void onSuccess(Object result) {
    // Any result that is not a ChangePasswordResult throws ClassCastException here.
    ChangePasswordResult changePasswordResult = (ChangePasswordResult) result;
    callback.onSuccess(changePasswordResult);
    AuthTracker.trackExit(0, "26310dc9-3238-4ac0-a171-cccc07ff232c", "success");
  }
}
