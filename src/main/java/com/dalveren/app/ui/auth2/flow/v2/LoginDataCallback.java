/*
 * Receives the result of the flow's getLoginData gateway call and moves it to the UI thread of the
 * flow's activity. Both callbacks post a runnable with activity.runOnUiThread. When the flow has
 * no activity, nothing is posted and an error is logged instead.
 */
package com.dalveren.app.ui.auth2.flow.v2;

import android.app.Activity;

import androidx.camera.camera2.internal.c0;

import com.ixbevo.login.common.net.AccountNonceResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

import kotlin.Unit;

import text.LogHelper;

public final class LoginDataCallback implements GatewayCallback {
    public final LoginMultiMethodFlow flow;

    @Override
    public final void onError(int code, String message, String detail) {
        LogHelper.logInfo("LoginMultiMethodFlow", "getLoginData, onError -->");
        Activity activity = this.flow.getActivity();
        Unit result;
        if (activity != null) {
            LoginMultiMethodFlow flow = this.flow;
            // Only code and message reach the UI runnable, together with a fixed 0 and the flow;
            // detail is dropped.
            activity.runOnUiThread(new LoginDataUiRunnable(code, 0, flow, message));
            result = Unit.INSTANCE;
        } else {
            result = null;
        }

        if (result == null) {
            LogHelper.logError("LoginMultiMethodFlow", "getLoginData, context is null");
        }
    }

    @Override
    public final void onSuccess(Object o) {
        // The success payload is cast without a check, so the gateway must deliver an
        // AccountNonceResponse.
        AccountNonceResponse response = (AccountNonceResponse) o;
        LogHelper.logInfo("LoginMultiMethodFlow", "getLoginData, onSuccess -->");
        Activity activity = this.flow.getActivity();
        Unit result;
        if (activity != null) {
            LoginMultiMethodFlow flow = this.flow;
            activity.runOnUiThread(new c0(8, flow, response));
            result = Unit.INSTANCE;
        } else {
            result = null;
        }

        if (result == null) {
            LogHelper.logError("LoginMultiMethodFlow", "getLoginData, context is null");
        }
    }

    public LoginDataCallback(LoginMultiMethodFlow flow) {
        this.flow = flow;
    }
}
