package com.dalveren.addons.sspauthsdk.bridge.react;

import com.dalveren.addons.sspauthsdk.proto.ProtoResponse;
import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.dalnezo.auth.auth.model.param.IsPasswordSetResult;

/**
 * Adapts the password-set check to the promise. Success expects an IsPasswordSetResult, and other
 * types throw ClassCastException. On failure, rawErrorCode and rawErrorMsg are dropped from the
 * response.
 */
public final class IsPasswordSetCallback implements ResponseCallback {
    private final PromiseCallback callback;

    public IsPasswordSetCallback(PromiseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        IsPasswordSetResult isPasswordSetResult = (IsPasswordSetResult) result;
        ProtoResponse response = ProtoResponse.success(isPasswordSetResult);
        callback.resolve(response);
    }

    @Override
    public void onFailed(int errorCode, int rawErrorCode, String errorMsg, String rawErrorMsg) {
        callback.resolve(ProtoResponse.withCode(errorCode, errorMsg));
    }

}
