/*
 * Receives the result of key pair creation and starts local biometric verification for opening
 * biometrics. On success the result is taken as the public key and the user id is checked.
 * BiometricController then shows a prompt whose outcome goes to a new BiometricVerifyCallback. On
 * failure the outer callback receives raw code 90002. The later callbacks read this object's
 * fields as the shared flow state.
 */
package com.dalveren.dalnezo.auth.biometric;

import android.app.Activity;
import android.text.TextUtils;

import com.dalveren.dalnezo.auth.AuthManager;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricController;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricPromptConfig;
import com.dalveren.dalnezo.auth.biometric.model.bean.BiometricOpenInfo;
import com.dalveren.dalnezo.auth.common.util.BiometricKeyUtil;
import com.dalveren.dalnezo.auth.util.AuthTracker;
import com.dalveren.sz.picuploadsdk.SdkLogger;

public final class KeyPairCreateCallback implements ICallback {
    public final BiometricCallback callback;
    public final Activity activity;
    public final BiometricOpenInfo openInfo;
    public final BiometricHelper helper;

    public KeyPairCreateCallback(final BiometricHelper helper,
                                 final BiometricCallback context,
                                 final BiometricOpenInfo openInfo,
                                 final Activity activity) {
        this.helper = helper;
        this.callback = context;
        this.openInfo = openInfo;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object objResult) {
        // The cast assumes the key creation step delivers the public key as a String.
        String publicKey = (String) (objResult);
        SdkLogger.log(4, "biometric_open", "生物识别 - 开通生物识别：需要本地校验");
        final String userId = BiometricHelper.getUserId();
        // A null or empty user id stops the flow with code 90001 after deleting any key stored
        // under that id.
        if (TextUtils.isEmpty(userId)) {
            SdkLogger.log(5, "biometric_open", "生物识别 - 开通生物识别：开通失败，非法参数，user id为空");
            AuthTracker.logSimpleEvent(205007, "open_biometric", "uid is empty");
            BiometricKeyUtil.deleteBiometricKey(userId);
            this.callback.onError(90001, 90001, "user id is empty", "user id is empty");
            return;
        }

        BiometricPromptConfig config = new BiometricPromptConfig();
        config.contextType = 2;
        config.biometricType = BiometricHelper.getBiometricType();
        AuthTracker.trackBioPageView(this.openInfo.generateTrackData());
        BiometricController controller = BiometricController.getInstance();
        BiometricVerifyCallback verifyCallback = new BiometricVerifyCallback(this, userId, publicKey);
        // The order matters: cancel runs before the controller's callback is replaced and
        // authenticate starts with the same verifyCallback.
        controller.cancel();
        controller.callback = verifyCallback;
        controller.delegate.authenticate(this.activity, config, userId, verifyCallback);
    }

    @Override
    public final void onError(int rawError, int normalizedError, String message, String detail) {
        AuthTracker.logErrorEvent(205006, "open_biometric", rawError, "create key pair fail", message);
        SdkLogger.log(5, "biometric_open", "生物识别 - 开通生物识别：开通失败，公私钥错误，公钥为空");
        // The raw code is replaced by 90002, while the normalized code, message and detail pass
        // through unchanged.
        this.callback.onError(90002, normalizedError, message, detail);
    }
}
