/*
 * Starts the change-PIN flow once the password pre-check answers. On success it asks AuthManager
 * to verify the current PIN with auth method 1, passing a VerifyPinCallback that holds this object
 * as its owner. VerifyPinCallback then starts the password update with the verified secure token,
 * and ChangePinSetCallback reports the outcome to the callback stored here. Later steps reach the
 * activity, flow and callback fields through these owner chains. On a pre-check error it logs the
 * error, may show a dialog, and then falls into AuthManager's shared verify-error handling.
 */
package com.dalveren.dalnezo.auth;

import android.app.Activity;

import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.auth.model.param.VerifyInfo;
import com.dalveren.dalnezo.auth.common.AuthErrorUtil;
import com.dalveren.dalnezo.auth.common.TrackedCallback;
import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.model.param.changePinPreCheckResponse;
import com.dalveren.dalnezo.auth.password.model.type.PasswordErrorCode;
import com.dalveren.dalnezo.auth.util.AuthTracker;

import java.util.ArrayList;

public final class ChangePinPreCheckCallback implements PasswordCallback {
    public final AuthManager changePinFlow;
    public final Activity activity;
    public final ICallback callback;

    public ChangePinPreCheckCallback(Activity activity, AuthManager changePinFlow, TrackedCallback callback) {
        this.changePinFlow = changePinFlow;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object response) {
        changePinPreCheckResponse changePinPreCheckResponse = (changePinPreCheckResponse) response;
        VerifyInfo verifyInfo = new VerifyInfo();
        ArrayList<Integer> authMethods = new ArrayList<>();
        // Only method 1 is requested, so the verify step is limited to that method;
        // AuthPreCheckCallback keeps only the methods the caller requested.
        authMethods.add(Integer.valueOf(1));
        verifyInfo.authMethods = authMethods;
        // onError sets the same scenario string, which keeps both paths under one scenario.
        verifyInfo.scenario = "26310dc9-3238-4ac0-a171-cccc07ff232c";
        changePinFlow.verify(activity, verifyInfo, new VerifyPinCallback(this));
    }

    @Override
    public final void onError(@PasswordErrorCode int originErrorCode, int code, String errMsg, String jumpUrl) {
        AuthTracker.logErrorEvent(202002, "change_pin", originErrorCode, "pin PreCheck error", errMsg);
        // Codes 25 and 27 only add a dialog; execution continues, so handleVerifyError below still
        // runs for them.
        if (originErrorCode == 25) {
            AuthManager.showResetPinDisabledDialog(this.activity);
        } else if (originErrorCode == 27) {
            AuthManager.showErrorDialog(activity, jumpUrl);
        }
        int errorCode = AuthErrorUtil.passwordToAuthErrorCode(originErrorCode);
        VerifyInfo verifyInfo = new VerifyInfo();
        // This VerifyInfo carries only the scenario and no auth methods, unlike the one built in
        // onSuccess.
        verifyInfo.scenario = "26310dc9-3238-4ac0-a171-cccc07ff232c";
        AuthManager.handleVerifyError(changePinFlow, activity, errorCode, code, errMsg, jumpUrl, verifyInfo, callback);
    }
}
