/*
 * Reports the open-biometric SDK outcome to the React side as a ProtoResponse. It is sent to the
 * PromiseCallback when one was given, and to the ResultCallback otherwise.
 */
package com.dalveren.addons.sspauthsdk.bridge.react;

import com.dalveren.addons.sspauthsdk.proto.ProtoResponse;
import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.dalveren.dalnezo.auth.biometric.model.param.OpenResult;
import com.dalveren.dalnezo.util.ResultCallback;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;

public final class OpenBiometricCallback implements ResponseCallback {

  public final ResultCallback callback;
  public final PromiseCallback promiseCallback;

  public OpenBiometricCallback(final ResultCallback callback) {
    this.callback = callback;
    this.promiseCallback = null;
  }

  /**
   * Used by the 73 module: answers resolve the promise instead of going to a result callback.
   */
  public OpenBiometricCallback(final PromiseCallback callback) {
    this.callback = null;
    this.promiseCallback = callback;
  }

  /**
   * The response uses the first code and the message; code and methodName are not forwarded.
   */
  @Override
  public void onFailed(int result, int code, String resultMsg, String methodName) {
    respond(ProtoResponse.withCode(result, resultMsg));
  }

  /**
   * Casting to OpenResult means a response of another type throws before either sink runs.
   */
  @Override
  public void onSuccess(Object response) {
    respond(ProtoResponse.success((OpenResult) response));
  }

  /**
   * Exactly one of the two final fields is non-null, fixed at construction.
   */
  private void respond(ProtoResponse response) {
    if (promiseCallback != null) {
      promiseCallback.resolve(response);
    } else {
      callback.sendResult(response);
    }
  }
}
