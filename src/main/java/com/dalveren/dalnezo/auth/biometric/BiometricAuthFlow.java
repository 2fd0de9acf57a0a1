/*
 * Continues a biometric verification after the check of whether biometrics are opened. A failed
 * check is logged and passed on, and a not-opened result or an empty user id ends in an error. An
 * opened result starts the local biometric prompt. The local result goes to a BiometricVerifier
 * built around this object, which reads its helper, verifyInfo and callback fields, so every
 * outcome of the whole flow ends at the callback given here.
 */
package com.dalveren.dalnezo.auth.biometric;

import android.app.Activity;
import android.text.TextUtils;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.auth.model.param.VerifyInfo;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricController;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricPromptConfig;
import com.dalveren.dalnezo.auth.biometric.model.bean.IsOpenedResult;
import com.dalveren.dalnezo.auth.util.AuthTracker;

public final class BiometricAuthFlow implements ICallback<IsOpenedResult> {

    public final BiometricHelper helper;
    /**
     * Final receiver of the flow; it is a raw type because it gets error codes here and, through
     * BiometricVerifier, a VerifyBioResult on success.
     */
    public final ICallback callback;
    public final VerifyInfo verifyInfo;
    public final Activity activity;

    public BiometricAuthFlow(BiometricHelper helper, ICallback callback, VerifyInfo verifyInfo, Activity activity) {
        this.helper = helper;
        this.callback = callback;
        this.verifyInfo = verifyInfo;
        this.activity = activity;
    }

    /**
     * 是否开通查询出错
     * @param code error code
     * @param subCode error subCode
     * @param errorMsg error msg
     * @param extMsg error extMsg
     */
    @Override
    public final void onError(int code, int subCode, String errorMsg, String extMsg) {
        AuthTracker.logErrorEvent(
                200011,
                "verify",
                code,
                "check biometric open fail",
                errorMsg
        );

        callback.onError(code, subCode, errorMsg, extMsg);
    }

    /**
     * 是否开通查询结果：未开通时返回错误，已开通时发起本地生物识别校验
     * @param o {@link IsOpenedResult}
     */
    @Override
    public final void onSuccess(IsOpenedResult o) {
        IsOpenedResult result = o;
        if (!result.isOpened) {

            AuthTracker.logSimpleEvent(
                    200012,
                    "verify",
                    "check biometric not open"
            );

            callback.onError(90002, 90002, "biometric not open.", "biometric not open.");

        } else {
            String uId = helper.getUserId();
            if (TextUtils.isEmpty(uId)) {
                Logger2.v(5, "biometric_verify", "生物识别 - 校验：校验失败，非法参数，user id为空");
                callback.onError(
                        90001,
                        90001,
                        "user id is empty",
                        "user id is empty"
                );
                return;
            }

            // The page view is tracked only after the user id check passed, so flows rejected with
            // 90001 are not counted.
            AuthTracker.trackBioPageView(verifyInfo.generateTrackData());

            //本地开通校验
            BiometricPromptConfig config = new BiometricPromptConfig();
            config.contextType = 1;
            config.biometricType = helper.getBiometricType();

            BiometricController controller = BiometricController.getInstance();
            BiometricVerifier verifier = new BiometricVerifier(this);
            // ensureInit runs before delegate is read; the verifier is both stored on the
            // controller and passed to authenticate, and it receives the local result later.
            controller.ensureInit();
            controller.callback = verifier;
            controller.delegate.authenticate(activity, config, uId, verifier);
        }
    }
}
