/*
 * Gateway callback that moves the results of an OTP request to the main thread through runOrPost
 * before handing them to the wrapped callback. Errors go through a kind-0 ErrorCallbackRunnable,
 * which logs the failure and then forwards it. Success is cast to PreLoginResult and handed off
 * together with the view model.
 */
package com.renreren.login.ui.activity;

import com.renreren.common.thread.MainThreadPoster;
import com.renreren.login.model.bean.PreLoginResult;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class ThreadHopCallback implements GatewayCallback {
    public final LoginOTPViewModel viewModel;
    public final GatewayCallback callback;

    public ThreadHopCallback(LoginOTPViewModel viewModel, OtpRequestCallback callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        PreLoginResult preLoginResult = (PreLoginResult) result;
        MainThreadPoster.getInstance().runOrPost(
                new androidx.camera.camera2.internal.d0(1, viewModel, callback, preLoginResult));
    }

    @Override
    public final void onError(int code, String message, String traceId) {
        MainThreadPoster.getInstance().runOrPost(new ErrorCallbackRunnable(code, message, callback, traceId));
    }
}
