/*
 * Once the two-factor check reports success, this builds and sends the 2FA login request. The
 * request carries the account, term list, first-login flag, current session token and the OTP code
 * wrapped in a credential. It is sent as a POST to /user/v1/app/2fa-login, with SppAuthResponse as
 * the response type. The reply goes to a new TwoFaLoginCallback built from the same view model,
 * activity, account and term list.
 */
package com.renreren.login.ui.activity;

import android.app.Activity;

import com.renreren.login.model.bean.OtpCredential;
import com.renreren.login.model.bean.TwoFaLoginRequest;
import com.renreren.support.service.twoFA.TwoFACheckManager;
import com.ixbevo.basesdk.network.GatewayDispatcher;
import com.ixbevo.merge_common.core.login.LoginSessionHolder;
import com.ixbevo.merge_common.core.login.LoginStore;
import com.ixbevo.network.gateway.api.GatewayRequest;
import com.dalnezo.biz.spp.auth.SppAuthResponse;

import java.util.ArrayList;

public final class TwoFaLoginRunnable implements TwoFACheckManager.ResultCallback {
    public final LoginOTPViewModel viewModel;
    public final Activity activity;
    public final String account;
    public final String otpCode;
    public final ArrayList termList;

    public TwoFaLoginRunnable(LoginOTPViewModel viewModel, Activity activity, String account, String otpCode, ArrayList termList) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.account = account;
        this.otpCode = otpCode;
        this.termList = termList;
    }

    @Override
    public final void onSuccess() {
        LoginOTPViewModel viewModel = this.viewModel;
        Activity activity = this.activity;
        String account = this.account;
        String otpCode = this.otpCode;
        ArrayList termList = this.termList;

        // This is read when the check succeeds, not when the object is created, so it reflects the
        // flag stored at send time.
        Boolean firstLogin = LoginStore.isAppFirstLogin();
        TwoFaLoginCallback callback = new TwoFaLoginCallback(
                activity,
                viewModel,
                account,
                termList
        );
        TwoFaLoginRequest request = new TwoFaLoginRequest();
        request.setAccount(account);
        request.setTermList(termList);
        request.setFirstLogin(firstLogin);
        // The session token (the entry link) is read at send time; the request carries whatever
        // LoginSessionHolder holds then.
        request.setSessionConfigurationToken(LoginSessionHolder.sessionToken);
        OtpCredential credential = new OtpCredential();
        credential.setCode(otpCode);
        request.setCredential(credential);
        // Path, body, response type and method are all set before build. TwoFaLoginCallback casts
        // the parsed reply back to SppAuthResponse.
        GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
        builder.path = "/user/v1/app/2fa-login";
        builder.body = request;
        builder.responseType = SppAuthResponse.class;
        builder.method = "POST";
        GatewayRequest gatewayRequest = builder.build();
        GatewayDispatcher.Companion.getInstance().send(callback, gatewayRequest);
    }
}
