/*
 * Converts the server reply about biometric opening into an IsOpenedResult for the caller and logs
 * whether biometrics are opened. Failures are tracked and passed on with raw code 90000, keeping
 * the normalized code, message and detail.
 */
package com.dalveren.dalnezo.auth.biometric;

import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.biometric.model.bean.GetBiometricInfoResult;
import com.dalveren.dalnezo.auth.biometric.model.bean.IsOpenedResult;
import com.dalveren.dalnezo.auth.util.AuthTracker;
import com.dalveren.sz.picuploadsdk.SdkLogger;

public final class RemoteOpenCheckCallback implements BiometricCallback {
    public final ICallback callback;

    public RemoteOpenCheckCallback(final ICallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object objResult) {
        // The cast assumes the reply arrives as a GetBiometricInfoResult; only its isOpened flag
        // is copied into the new result.
        GetBiometricInfoResult apiResult = (GetBiometricInfoResult) objResult;
        IsOpenedResult isOpenedResult = new IsOpenedResult();
        isOpenedResult.isOpened = apiResult.isOpened;
        SdkLogger.log(4, "biometric_is_open", String.format("生物识别 - 是否已开通：后台请求成功，%s", isOpenedResult.isOpened ? "开通" : "未开通"));
        this.callback.onSuccess(isOpenedResult);
    }

    @Override
    public final void onError(int rawError, int normalizedError, String message,
                              String detail) {
        AuthTracker.logErrorEvent(204004, "is_biometric_open", rawError, "check remote open fail", message);
        SdkLogger.log(5, "biometric_is_open", String.format("生物识别 - 是否已开通：未开通，后台请求失败，error code: %d, error msg: %s", rawError, message));
        this.callback.onError(90000, normalizedError, message, detail);
    }
}
