/*
 * Relays the outcome of a biometric open request to a ResponseCallback, then records an exit
 * event. The scenario for tracking comes from openInfo.getScenarioWithDefault, called with a fixed
 * fallback string. Errors pass their four details through. Success casts the result to OpenResult
 * and is tracked with code 0.
 */
package com.dalveren.addons.sspauthsdk.impl;

import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.biometric.model.bean.BiometricOpenInfo;
import com.dalveren.dalnezo.auth.biometric.model.param.OpenResult;
import com.dalveren.dalnezo.auth.util.AuthTracker;

public final class BiometricOpenCallback implements ICallback {

  public final ResponseCallback callback;
  public final BiometricOpenInfo openInfo;

  public BiometricOpenCallback(ResponseCallback callback, BiometricOpenInfo openInfo) {
    this.callback = callback;
    // openInfo is read on both paths, so a null value fails once the callback has already been
    // notified.
    this.openInfo = openInfo;
  }

  @Override
  public void onError(int errcode, int subCode, String errString, String extra) {
    callback.onFailed(errcode, subCode, errString, extra);
    // The scenario is looked up again on each event rather than stored at construction.
    AuthTracker.trackExit(errcode, openInfo.getScenarioWithDefault("c3782f07-d72a-4f58-93d0-111ff20a38ad"), errString);
  }

  @Override
  public void onSuccess(Object result) {
    // A non-OpenResult result throws ClassCastException before the callback is reached.
    OpenResult openResult = (OpenResult) result;
    callback.onSuccess(openResult);
    AuthTracker.trackExit(0, openInfo.getScenarioWithDefault("c3782f07-d72a-4f58-93d0-111ff20a38ad"), "success");
  }
}
