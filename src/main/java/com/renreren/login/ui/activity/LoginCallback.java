/*
 * Gateway callback for a login request that passes both outcomes to static handlers on
 * LoginOTPViewModel. It also passes the view model, activity and item list it was built with.
 * Success passes the response's timestamp on. Failure passes the code, message and trace id,
 * together with the view model's phone number.
 */
package com.renreren.login.ui.activity;

import android.app.Activity;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.common.util.ResourceUtil;
import com.ixbevo.merge_common.services.user.Timestamp;
import com.ixbevo.network.gateway.api.GatewayCallback;

import java.util.ArrayList;

public final class LoginCallback implements GatewayCallback {
    public final LoginOTPViewModel viewModel;
    public final Activity activity;
    public final ArrayList items;

    public LoginCallback(LinkShopeeViewModel viewModel, THVNLinkShopeeActivity activity, ArrayList items) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onError(int code, String error, String traceId) {
        // A negative code replaces the server message with the generic system-error string, so -1
        // shows that string. A code of zero or above keeps the server message.
        if (code < 0) {
            error = ResourceUtil.getString(R.string.auth_service_emsg_system_errors);
        }
        LoginOTPViewModel.handleLoginFailure(viewModel, activity, viewModel.phoneNumber, code, error, traceId, items);
    }

    @Override
    public final void onSuccess(Object result) {
        Timestamp resp = (Timestamp) result;
        LoginOTPViewModel.handleLoginSuccess(viewModel, resp.timestamp);
    }
}
