package com.dalveren.app.ui.auth2.spp.tocsdk;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.protocol.action.ResponseCommon;

import org.jetbrains.annotations.NotNull;

/**
 * Pairs a non-null response with its result code. Both fields are final.
 */
public final class LoginResponseHolder {
    @NotNull public final ResponseCommon response;
    public final int resultCode;

    public LoginResponseHolder(@NotNull ResponseCommon response, int resultCode) {
        this.response = response;
        this.resultCode = resultCode;
    }

    /**
     * Hands the response back to the login flow once the missing step (such as adding a phone
     * number) succeeded, so the login goes on from where it stopped; resultCode is its login method.
     */
    public void notifySuccess() {
        ShopeeApplication.getInstance().getUserComponent().getLoginRequestProcessor()
                .onLoginResponse(response, resultCode, false, 0);
    }
}
