package com.dalveren.addons.sspauthsdk.bridge.react;

import com.dalveren.addons.sspauthsdk.proto.ProtoResponse;
import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.dalnezo.auth.password.model.param.SetPasswordResult;

/**
 * Adapts the set-password result to the promise. Success expects a SetPasswordResult, and other
 * types throw ClassCastException. On failure, rawErrorCode and rawErrorMsg are dropped from the
 * response.
 */
public final class SetPasswordCallback implements ResponseCallback {
    private final PromiseCallback callback;

    public SetPasswordCallback(PromiseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        SetPasswordResult setPasswordresult = (SetPasswordResult) result;
        ProtoResponse response = ProtoResponse.success(setPasswordresult);
        callback.resolve(response);
    }

    @Override
    public void onFailed(int errorCode, int rawErrorCode, String errorMsg, String rawErrorMsg) {
        callback.resolve(ProtoResponse.withCode(errorCode, errorMsg));
    }

}
