/*
 * Handles the result of the biometric-opened check for a PasswordSetCheckCallback owner. If
 * biometrics are already on, the owner's caller gets error 10. If the check fails with a code
 * outside 90004 and 90005, the caller gets that code mapped into the auth module's codes. If
 * biometrics are off, or the check fails with 90004 or 90005, a GuideCompletionCallback is placed
 * on the BiometricHelper singleton and BiometricGuideActivity starts with the owner's secure
 * token. The guide's later result then travels through that helper callback back to the owner's
 * caller.
 */
package com.dalveren.dalnezo.auth;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.biometric.BiometricHelper;
import com.dalveren.dalnezo.auth.biometric.model.bean.IsOpenedResult;
import com.dalveren.dalnezo.auth.common.AuthErrorUtil;
import com.dalveren.dalnezo.auth.ui.BiometricGuideActivity;

/**
 * Callback passed to BiometricHelper.checkBiometricOpened during biometric guide flow.
 */
public final class BiometricGuideCallback implements ICallback<IsOpenedResult> {

    /**
     * Gives access to the activity, guide info and caller callback. These are read from the owner
     * each time a result arrives.
     */
    public final PasswordSetCheckCallback owner;

    public BiometricGuideCallback(PasswordSetCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(IsOpenedResult result) {
        // Biometrics are already enabled, so code 10 fills both the code and the subcode, and its
        // message fills both the description and the extra.
        if (result.isOpened) {
            owner.callback.onError(10, 10, AuthErrorUtil.getErrorMessage(10),
                    AuthErrorUtil.getErrorMessage(10));
        } else {
            // Otherwise the guide screen opens. The helper callback is set before the activity starts,
            // so the guide's outcome reaches the owner's caller.
            BiometricHelper helper = BiometricHelper.getInstance();
            Activity activity = owner.activity;
            String secureToken = owner.guideInfo.secureToken;
            helper.callback = new GuideCompletionCallback(this);
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), BiometricGuideActivity.class);
            intent.putExtra("key_secure_token", secureToken);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onError(int err_code, int subCode, String err_des, String extra) {
        // 90004 and 90005 do not count as failures here. They lead to the same guide launch as the
        // not-opened success branch.
        switch (err_code) {
            case 90004:
            case 90005: {
                BiometricHelper helper = BiometricHelper.getInstance();
                Activity activity = owner.activity;
                String secureToken = owner.guideInfo.secureToken;
                helper.callback = new GuideCompletionCallback(this);
                Intent intent = new Intent();
                intent.setClass(activity.getApplicationContext(), BiometricGuideActivity.class);
                intent.putExtra("key_secure_token", secureToken);
                activity.startActivity(intent);
                break;
            }
            default:
                // Any other biometric code is first translated into the auth code space and the
                // message is looked up for that translated code. The original subcode and extra
                // pass through unchanged.
                int callerErrorCode = AuthErrorUtil.biometricToAuthErrorCode(err_code);
                String errorMessage = AuthErrorUtil.getErrorMessage(callerErrorCode);
                owner.callback.onError(callerErrorCode, subCode, errorMessage, extra);
                break;
        }
    }
}
