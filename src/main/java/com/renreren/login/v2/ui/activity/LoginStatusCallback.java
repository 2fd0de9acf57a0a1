/*
 * Clears the view model's requestingOtp flag with postValue on both error and success, so the
 * OTP-request state ends however the gateway call finishes.
 */
package com.renreren.login.v2.ui.activity;

import com.ixbevo.network.gateway.api.GatewayCallback;

public final class LoginStatusCallback implements GatewayCallback {

    public final LoginViewModel viewModel;

    public LoginStatusCallback(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onError(int i, String str, String str2) {
        viewModel.requestingOtp.postValue(false);
    }

    @Override
    public void onSuccess(Object loginResponse) {
        viewModel.requestingOtp.postValue(false);
    }
}
