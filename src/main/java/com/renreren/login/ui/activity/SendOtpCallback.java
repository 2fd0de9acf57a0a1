/*
 * Gateway callback for an OTP send that moves both outcomes onto the main thread with
 * MainThreadPoster.post, keeping the phone number it was created with. A failure becomes a kind-0
 * MainThreadTask. A success goes to a task built from this callback, the PreLoginResult and the
 * phone.
 */
package com.renreren.login.ui.activity;

import com.renreren.common.thread.MainThreadPoster;
import com.renreren.login.model.bean.PreLoginResult;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class SendOtpCallback implements GatewayCallback {
    public final LoginViewModel viewModel;
    public final String phone;

    public SendOtpCallback(LoginViewModel viewModel, String phone) {
        this.viewModel = viewModel;
        this.phone = phone;
    }

    @Override
    public final void onSuccess(Object result) {
        PreLoginResult preLoginResult = (PreLoginResult) result;
        MainThreadPoster.getInstance().post(
                new androidx.camera.camera2.internal.i0(this, preLoginResult, phone));
    }

    @Override
    public final void onError(int code, String error, String traceId) {
        MainThreadPoster.getInstance().post(new MainThreadTask(this, error, code, phone));
    }
}
