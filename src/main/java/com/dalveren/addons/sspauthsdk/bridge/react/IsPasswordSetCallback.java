package com.dalveren.addons.sspauthsdk.bridge.react;

import com.dalveren.addons.sspauthsdk.proto.ProtoResponse;
import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.dalveren.dalnezo.auth.auth.model.param.IsPasswordSetResult;
import com.dalveren.dalnezo.util.ResultCallback;

/**
 * Forwards failures as result code and message only, dropping code and methodName. Success must be
 * an IsPasswordSetResult or the cast throws.
 */
public final class IsPasswordSetCallback implements ResponseCallback {

  public final ResultCallback callback;

  public IsPasswordSetCallback(final ResultCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onFailed(int result, int code, String resultMsg, String methodName) {
    callback.sendResult(ProtoResponse.withCode(result, resultMsg));
  }

  @Override
  public void onSuccess(Object response) {
    callback.sendResult(ProtoResponse.success((IsPasswordSetResult) response));
  }
}
