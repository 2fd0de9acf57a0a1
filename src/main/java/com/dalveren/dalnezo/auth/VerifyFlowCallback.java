/*
 * Turns a successful verify step into a result for one scenario only. If verifyInfo's scenario
 * equals the fixed identifier, the caller gets a new ChangePasswordResult. Otherwise the caller
 * gets error 5 with the stored subCode and message. Errors are mapped the same way as in
 * ForwardingCallback.
 */
package com.dalveren.dalnezo.auth;

import text.LogHelper;

import com.dalveren.dalnezo.auth.auth.model.param.ChangePasswordResult;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.auth.model.param.VerifyInfo;
import com.dalveren.dalnezo.auth.common.AuthErrorUtil;

/**
 * Wrapper callback that reports a ChangePasswordResult for the matching verify scenario
 * and error code 5 otherwise.
 */
public final class VerifyFlowCallback implements ICallback {

    public final VerifyInfo verifyInfo;
    public final ICallback callback;
    /**
     * Used only by onSuccess. In onError the parameter of the same name hides this field.
     */
    public final int subCode;
    public final String message;

    public VerifyFlowCallback(VerifyInfo verifyInfo, ICallback callback, int subCode, String message) {
        this.verifyInfo = verifyInfo;
        this.callback = callback;
        this.subCode = subCode;
        this.message = message;
    }

    @Override
    public void onError(int err_code, int subCode, String err_des, String extra) {
        // Code 26 goes through the bind mapping. Any other code, for example 3, becomes 5.
        int callerErrorCode = err_code == 26 ?
                AuthErrorUtil.passwordToAuthErrorCodeForBind(err_code) : 5;
        callback.onError(callerErrorCode, subCode,
                AuthErrorUtil.getErrorMessage(callerErrorCode), extra);
    }

    @Override
    public void onSuccess(Object result) {
        // An exception thrown while notifying the caller is logged under the AuthManager tag and
        // not rethrown, so the caller gets no further notice.
        try {
            // A null verifyInfo leads to the error branch. Calling equals on the literal means a
            // null scenario also just fails the match.
            if (verifyInfo != null
                    && "26310dc9-3238-4ac0-a171-cccc07ff232c".equals(verifyInfo.scenario)) {
                callback.onSuccess(new ChangePasswordResult());
            } else {
                callback.onError(5, subCode, AuthErrorUtil.getErrorMessage(5), message);
            }
        } catch (Exception e) {
            LogHelper.logInfoTagged("AuthManager",
                    "authErrorHandle toExceptionPage verifyFlow onSuccess but handle error: " + e);
        }
    }
}
