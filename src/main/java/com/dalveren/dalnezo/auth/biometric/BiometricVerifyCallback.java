/*
 * Receives the outcome of the on-device biometric prompt shown while opening biometrics. On
 * success it calls openBiometric with the user id, the open request's secure token, the public key
 * and the scenario, and hands the reply to AuthFallbackCallback. On failure it deletes the user's
 * biometric key and maps the error for the flow's callback.
 */
package com.dalveren.dalnezo.auth.biometric;

import com.dalveren.dalnezo.auth.biometric.core.system.BiometricCallback;
import com.dalveren.dalnezo.auth.common.util.BiometricKeyUtil;
import com.dalveren.dalnezo.auth.util.AuthTracker;
import com.dalveren.sz.picuploadsdk.SdkLogger;

import java.security.Signature;

/**
 * 本地生物识别校验回调
 */
public final class BiometricVerifyCallback implements BiometricCallback {
    /**
     * Supplies the helper, the open request and the outer callback, which this step and
     * AuthFallbackCallback both use.
     */
    public final KeyPairCreateCallback flow;
    public final String userId;
    public final String publicKey;

    public BiometricVerifyCallback(final KeyPairCreateCallback flow, final String userId, final String publicKey) {
        this.flow = flow;
        this.userId = userId;
        this.publicKey = publicKey;
    }

    @Override
    public final void onSuccess(Signature authedSignature) {
        SdkLogger.log(4, "biometric_open", "生物识别 - 开通生物识别：本地校验成功");
        this.flow.helper.biometricCore.openBiometric(
                this.userId, this.flow.openInfo.secureToken, this.publicKey, this.flow.openInfo.scenario,
                new AuthFallbackCallback(this));
    }

    @Override
    public final void onError(int rawError, String message) {
        AuthTracker.logErrorEvent(205008, "open_biometric", rawError, "verify biometric fail", message);
        // The key is deleted before the switch, so every failure branch, including a cancel,
        // leaves no biometric key for this user.
        BiometricKeyUtil.deleteBiometricKey(this.userId);

        // 错误处理
        switch (rawError) {
            case 90008:
                SdkLogger.log(4, "biometric_open", "生物识别 - 开通生物识别：用户取消校验");
                this.flow.callback.onError(
                        90008, 90008,
                        "[Biometry] User cancel verifying",
                        "[Biometry] User cancel verifying");
                break;
            case 90010:
                SdkLogger.log(4, "biometric_open", "生物识别 - 开通生物识别：用户校验次数过都被锁");
                this.flow.callback.onError(
                        90010, 90010,
                        "[Biometry] lockout", "[Biometry] lockout");
                break;
            case 90012:
                SdkLogger.log(4, "biometric_open", "生物识别 - 开通生物识别：传感器被永久锁定");
                this.flow.callback.onError(
                        90012, 90012,
                        "[Biometry] lockout permanent", "[Biometry] lockout permanent");
                break;
            // Code 90009 is reported to the caller as 90008 with the cancel message, so callers
            // cannot tell it apart from a cancel.
            case 90009:
                SdkLogger.log(4, "biometric_open", "生物识别 - 开通生物识别：用户选择稍后再开通");
                this.flow.callback.onError(
                        90008, 90008,
                        "[Biometry] User cancel verifying",
                        "[Biometry] User cancel verifying");
                break;
            // Unlisted codes pass through with rawError used as both the raw and the normalized
            // code, and message as both texts.
            default:
                SdkLogger.log(4, "biometric_open",
                        String.format("生物识别 - 开通生物识别：本地校验错误，error code: %d, error msg: %s", rawError, message));
                this.flow.callback.onError(rawError, rawError, message, message);
                break;
        }
    }
}
