package com.renreren.login.v2.ui.activity;

import com.renreren.common.thread.MainThreadPoster;
import com.renreren.login.v2.rnmodule.ModuleCallbackRunnable;
import com.ixbevo.network.gateway.api.GatewayCallback;

/**
 * Answer of the OTP request of the login screen. Both outcomes are handled on the main thread:
 * success first hands the response to the caller's callback, then marks the request done on the
 * view model; failure clears loading and publishes the error through the view model.
 */
public final class OtpRequestCallback implements GatewayCallback {
    public final LoginOTPViewModel viewModel;
    public final GatewayCallback callback;

    public OtpRequestCallback(LoginOTPViewModel viewModel, GatewayCallback callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        MainThreadPoster.getInstance().post(new DispatchRunnable2(0, this, callback, response));
    }

    @Override
    public void onError(int code, String message, String payload) {
        MainThreadPoster.getInstance().post(new ModuleCallbackRunnable(this, message, code, payload));
    }
}
