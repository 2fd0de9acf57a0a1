package com.dalveren.addons.sspauthsdk.bridge.react;

import com.dalveren.addons.sspauthsdk.proto.ProtoResponse;
import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.dalveren.dalnezo.auth.biometric.model.param.GuideResult;
import com.dalveren.dalnezo.util.ResultCallback;

/**
 * Forwards failures as result code and message only, dropping code and methodName. Success must be
 * a GuideResult or the cast throws.
 */
public final class GuideBiometricCallback implements ResponseCallback {

  public final ResultCallback callback;

  public GuideBiometricCallback(final ResultCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onFailed(int result, int code, String resultMsg, String methodName) {
    callback.sendResult(ProtoResponse.withCode(result, resultMsg));
  }

  @Override
  public void onSuccess(Object response) {
    callback.sendResult(ProtoResponse.success((GuideResult) response));
  }
}
