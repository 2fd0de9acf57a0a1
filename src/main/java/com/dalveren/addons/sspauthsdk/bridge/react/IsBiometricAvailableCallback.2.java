package com.dalveren.addons.sspauthsdk.bridge.react;

import com.dalveren.addons.sspauthsdk.proto.ProtoResponse;
import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.dalnezo.auth.biometric.model.bean.IsAvailableResult;

/**
 * Adapts the biometric-availability check to the promise. Success expects an IsAvailableResult,
 * and other types throw ClassCastException. On failure, rawErrorCode and rawErrorMsg are dropped
 * from the response entirely.
 */
public final class IsBiometricAvailableCallback implements ResponseCallback {
    private final PromiseCallback callback;

    public IsBiometricAvailableCallback(PromiseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        IsAvailableResult isAvailableResult = (IsAvailableResult) result;
        ProtoResponse response = ProtoResponse.success(isAvailableResult);
        callback.resolve(response);
    }

    @Override
    public void onFailed(int errorCode, int rawErrorCode, String errorMsg, String rawErrorMsg) {
        callback.resolve(ProtoResponse.withCode(errorCode, errorMsg));
    }

}
