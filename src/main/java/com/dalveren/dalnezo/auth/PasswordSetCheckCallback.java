/*
 * Receives whether a password is set and picks the next step of a biometric guide flow. Without a
 * password the caller gets error 4. With a password it asks the BiometricHelper singleton whether
 * biometrics are open. It passes a BiometricGuideCallback that keeps this object as its owner, so
 * later steps can reach the activity, guide info and caller callback.
 */
package com.dalveren.dalnezo.auth;

import android.app.Activity;

import com.dalveren.dalnezo.auth.auth.model.param.BiometricGuideInfo;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.auth.model.param.IsPasswordSetResult;
import com.dalveren.dalnezo.auth.biometric.BiometricHelper;
import com.dalveren.dalnezo.auth.biometric.BiometricOpenCheckCallback;
import com.dalveren.dalnezo.auth.common.AuthErrorUtil;

/**
 * Checks if password is set and handles biometric guide if needed.
 */
public final class PasswordSetCheckCallback implements ICallback<IsPasswordSetResult> {

    /**
     * The caller's callback. Both the guide callback and the guide completion callback report
     * through it.
     */
    public final ICallback callback;
    public final BiometricGuideInfo guideInfo;
    public final Activity activity;

    public PasswordSetCheckCallback(ICallback callback, BiometricGuideInfo guideInfo, Activity activity) {
        this.callback = callback;
        this.guideInfo = guideInfo;
        this.activity = activity;
    }

    @Override
    public void onSuccess(IsPasswordSetResult result) {
        if (!result.isSet) {
            // Code 4 fills both the code and the subcode, and its message fills both the
            // description and the extra.
            callback.onError(4, 4,
                    AuthErrorUtil.getErrorMessage(4),
                    AuthErrorUtil.getErrorMessage(4));
        } else {
            BiometricHelper helper = BiometricHelper.getInstance();
            BiometricGuideCallback guideCallback = new BiometricGuideCallback(this);
            helper.checkBiometricOpened(new BiometricOpenCheckCallback(helper, guideCallback));
        }
    }

    @Override
    public void onError(int err_code, int subCode, String err_des, String extra) {
        // Only 21 maps to 17. Any other code, for example 5, becomes 1. The message is looked up
        // for the mapped code.
        int callerErrorCode = err_code == 21 ? 17 : 1;
        callback.onError(callerErrorCode, subCode,
                AuthErrorUtil.getErrorMessage(callerErrorCode), extra);
    }
}
