package com.dalveren.addons.sspauthsdk.bridge.react;

import com.dalveren.addons.sspauthsdk.proto.ProtoResponse;
import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.dalnezo.auth.biometric.model.bean.IsOpenedResult;

/**
 * Adapts the biometric-open check to the promise. Success expects an IsOpenedResult, and other
 * types throw ClassCastException. On failure, rawErrorCode and rawErrorMsg are dropped from the
 * response.
 */
public final class IsBiometricOpenCallback implements ResponseCallback {
    private final PromiseCallback callback;

    public IsBiometricOpenCallback(PromiseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        IsOpenedResult isOpenedResult = (IsOpenedResult) result;
        ProtoResponse response = ProtoResponse.success(isOpenedResult);
        callback.resolve(response);
    }

    @Override
    public void onFailed(int errorCode, int rawErrorCode, String errorMsg, String rawErrorMsg) {
        callback.resolve(ProtoResponse.withCode(errorCode, errorMsg));
    }

}
