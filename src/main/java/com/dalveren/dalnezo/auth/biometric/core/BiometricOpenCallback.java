/*
 * Handles the server reply to an open-biometric request for a locally created key. On failure it
 * tracks the event, may remove the key under keyAlias, logs, and then reaches the caller with the
 * code and message each duplicated. On success it logs and reports a new OpenResult.
 */
package com.dalveren.dalnezo.auth.biometric.core;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.dalnezo.auth.biometric.BiometricCallback;
import com.dalveren.dalnezo.auth.biometric.model.param.OpenBiometricResponse;
import com.dalveren.dalnezo.auth.biometric.model.param.OpenResult;
import com.dalveren.dalnezo.auth.common.util.BiometricKeyUtil;
import com.dalveren.dalnezo.auth.util.AuthTracker;
import com.ixbevo.basesdk.config.RemoteConfig;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class BiometricOpenCallback implements GatewayCallback
{

    public final String keyAlias;
    public final BiometricCallback callback;

    @Override
    public final void onError(int errorCode, String msg, String traceId)
    {
        AuthTracker.logErrorEvent(205009, "open_biometric", errorCode, "request open biometric fail", msg);
        // Defaults to true, so the key survives a failed open unless remote config sets the flag
        // to false.
        final boolean isKeep = RemoteConfig.getBooleanConfig2("authsdk_config", "keep_key_when_open_biometric_error", true);
        Logger2.log(4, "biometric_open", "开通生物识别：后台请求失败，是否保持密钥：" + isKeep);
        // Deletion runs before the caller's onError, so when keeping is disabled the key is
        // already gone by the time the caller sees the failure.
        if(!isKeep){
            BiometricKeyUtil.deleteBiometricKey(this.keyAlias);
        }
        Logger2.log(5, "biometric_open", String.format("生物识别 - 开通生物识别：后台请求失败，开通失败：error code: %d, error msg: %s", errorCode, msg));
        this.callback.onError(errorCode, errorCode, msg, msg);
    }

    @Override
    public final void onSuccess(final Object data)
    {
        final OpenBiometricResponse response = (OpenBiometricResponse) data;
        Logger2.log(4, "biometric_open", "生物识别 - 开通生物识别：后台请求成功，开通成功");
        this.callback.onSuccess(new OpenResult());
    }

    public BiometricOpenCallback(final BiometricCallback callback, final String keyAlias)
    {
        this.callback = callback;
        this.keyAlias = keyAlias;
    }
}
