package com.dalveren.addons.sspauthsdk.bridge.react;

import com.dalveren.addons.sspauthsdk.proto.ProtoResponse;
import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.dalnezo.auth.biometric.model.param.OpenResult;

/**
 * Adapts the open-biometric result to the promise. Success expects an OpenResult, and any other
 * type throws ClassCastException. Failure keeps only errorCode and errorMsg.
 */
public final class OpenBiometricCallback implements ResponseCallback {
    private final PromiseCallback callback;

    public OpenBiometricCallback(PromiseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        OpenResult openResult = (OpenResult) result;
        ProtoResponse response = ProtoResponse.success(openResult);
        callback.resolve(response);
    }

    @Override
    public void onFailed(int errorCode, int rawErrorCode, String errorMsg, String rawErrorMsg) {
        callback.resolve(ProtoResponse.withCode(errorCode, errorMsg));
    }

}
