/*
 * Follows a preliminary step and then runs the main verify. On success it requires verifyInfo to
 * hold a non-empty authMethods list before calling owner.verify, and otherwise reports error 6.
 * Errors are not reported at once; a DelayedErrorCallback is posted to the owner's main-thread
 * handler instead.
 */
package com.dalveren.dalnezo.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.auth.model.param.VerifyInfo;
import com.dalveren.dalnezo.auth.common.AuthErrorUtil;

/**
 * Verifies the authMethods list in verifyInfo before calling verify().
 * If authMethods is null or empty, reports error code 6.
 */
public final class VerifyAuthCallback implements ICallback {

    public final AuthManager owner;
    public final VerifyInfo verifyInfo;
    public final Activity activity;
    public final ICallback callback;
    /**
     * errorCode and message are used only on the empty-authMethods path, where they become the
     * subcode and the extra.
     */
    public final int errorCode;
    public final String message;

    public VerifyAuthCallback(AuthManager owner, VerifyInfo verifyInfo,
                              Activity activity, ICallback callback, int errorCode, String message) {
        this.owner = owner;
        this.verifyInfo = verifyInfo;
        this.activity = activity;
        this.callback = callback;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public void onError(int err_code, int subCode, String err_des, String extra) {
        // Report the error on the main thread after a short delay.
        if (owner.mainHandler == null) {
            // Created on the first error and stored on the owner, so later errors reuse the same
            // main-looper handler.
            owner.mainHandler = new Handler(Looper.getMainLooper());
        }
        // After 300 ms on the main thread the incoming code is mapped. The subcode and extra pass
        // through unchanged.
        owner.mainHandler.postDelayed(new DelayedErrorCallback(err_code, callback, subCode, extra), 300);
    }

    @Override
    public void onSuccess(Object result) {
        // A null verifyInfo, a null list or an empty list all lead to error 6.
        if (verifyInfo != null && verifyInfo.authMethods != null && !verifyInfo.authMethods.isEmpty()) {
            owner.verify(activity, verifyInfo, callback);
        } else {
            callback.onError(6, errorCode, AuthErrorUtil.getErrorMessage(6), message);
        }
    }
}
