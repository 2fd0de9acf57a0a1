package com.dalveren.addons.sspauthsdk.bridge.react;

import com.dalveren.addons.sspauthsdk.proto.ProtoResponse;
import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.dalnezo.auth.biometric.model.param.CloseResult;

/**
 * Adapts the close-biometric result to the promise. Success expects a CloseResult, and other types
 * throw ClassCastException. On failure, rawErrorCode and rawErrorMsg are dropped from the
 * response.
 */
public final class CloseBiometricCallback implements ResponseCallback {
    private final PromiseCallback callback;

    public CloseBiometricCallback(PromiseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        CloseResult closeResult = (CloseResult) result;
        ProtoResponse response = ProtoResponse.success(closeResult);
        callback.resolve(response);
    }

    @Override
    public void onFailed(int errorCode, int rawErrorCode, String errorMsg, String rawErrorMsg) {
        callback.resolve(ProtoResponse.withCode(errorCode, errorMsg));
    }

}
