/*
 * Handles the response to the two-factor login request. On success it saves a TokenInfo built from
 * the response and updates the auth center's cookie result with the response's cookie token and
 * product token list. It then tracks a backend login success event with the new-user flag and
 * reports success with the user id. On error it passes the code, message and trace id, with the
 * account and term list, to the view model's failure handler.
 */
package com.renreren.login.ui.activity;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.ixbevo.merge_common.services.EventTracker;
import com.ixbevo.network.gateway.api.GatewayCallback;
import com.ixbevo.network.gateway.token.AuthCenter;
import com.ixbevo.network.gateway.token.AuthCookieResult;
import com.ixbevo.network.gateway.token.CookieInfo;
import com.ixbevo.network.gateway.token.TokenInfo;
import com.dalnezo.biz.spp.auth.SppAuthResponse;

import java.util.ArrayList;
import java.util.List;

import text.LogHelper;

public final class TwoFaLoginCallback implements GatewayCallback {
    public final LoginOTPViewModel viewModel;
    public final Activity activity;
    public final String account;
    public final ArrayList termList;

    public TwoFaLoginCallback(Activity activity, LoginOTPViewModel viewModel, String account, ArrayList termList) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.account = account;
        this.termList = termList;
    }

    @Override
    public final void onSuccess(Object response) {
        SppAuthResponse resp = (SppAuthResponse) response;
        LogHelper.logInfo("LoginOTPViewModel", "[loginWith2FA] onSuccess: $response");
        Long userId = resp.getUid();
        // A missing uid becomes an empty string in the token. handleLoginSuccess below still
        // receives the Long as it is, which may be null.
        String userIdText = userId != null ? String.valueOf(userId) : "";
        CookieInfo token = resp.getDfsToken();
        String accessToken = resp.getAccessToken();
        long accessExpiry = resp.getAccessTokenExpireAt();
        String refreshToken = resp.getRefreshToken();
        String sessionKey = resp.getUidHash();
        String tokenValue = token == null ? null : token.getToken();
        // Without a cookie token, the token value is null and its expiry is 0.
        long tokenExpiry = token == null ? 0L : token.getTokenExpireAt();
        // userIdText fills both the third and fourth positions. Most arguments are strings, so the
        // compiler would not catch a swap such as access token and refresh token.
        TokenInfo session = new TokenInfo(accessToken, refreshToken, userIdText, userIdText, accessExpiry,
                tokenExpiry, sessionKey, tokenValue);
        // The session is saved before the cookie result is updated and before success is reported,
        // so the steps that follow see the new session.
        AuthCenter.Companion.getInstance().saveToken(session);
        AuthCenter authCenter = AuthCenter.Companion.getInstance();
        CookieInfo currentToken = resp.getDfsToken();
        List<CookieInfo> tokenList = resp.getProductTokenList();
        AuthCookieResult bundle = new AuthCookieResult(currentToken, tokenList);
        authCenter.updateCookieResult(bundle);
        boolean isNewUser = resp.isNewUser();
        EventTracker tracker = ServiceRouter.INSTANCE.getService(EventTracker.class);
        // When no EventTracker is registered, the event is skipped but login success is still
        // reported.
        if (tracker != null) {
            JsonObject params = new JsonObject();
            params.addProperty("is_new_user", isNewUser);
            tracker.trackEvent("action_backend_login_api_return_success", "", "", "shopee_pay_signup_login_flow", params);
        }
        LoginOTPViewModel.handleLoginSuccess(viewModel, userId);
    }

    @Override
    public final void onError(int errorCode, String message, String traceId) {
        LoginOTPViewModel.handleLoginFailure(viewModel, activity, account, errorCode, message, traceId, termList);
    }
}
