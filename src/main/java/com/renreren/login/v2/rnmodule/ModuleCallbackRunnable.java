/*
 * Packages a deferred callback as a Runnable: the constructor captures a target, code, text and
 * payload, and run later dispatches on kind to one of three handlers. Kind 0 forwards to
 * GAOAuthAgentModule.resolveAuthResult with the payload as a promise resolver, kind 1 pushes an
 * OTP request error into the view model's LiveData, and any other kind calls onError on a
 * GatewayCallback. The casts in run only hold if the target and payload given to the constructor
 * match its kind.
 */
package com.renreren.login.v2.rnmodule;

import com.renreren.login.v2.model.LoginResult;
import com.renreren.login.v2.ui.activity.OtpRequestCallback;
import com.beeasy.toppay.R;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.dalnezo.common.util.ResourceUtil;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class ModuleCallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final String text;
    public final int code;
    public final Object payload;

    public ModuleCallbackRunnable(Object target, int code, String text, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.code = code;
        this.text = text;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Kind selects how target and payload are cast, so a mismatched pair fails here with
        // ClassCastException.
        switch (kind) {
            case 0:
                GAOAuthAgentModule.resolveAuthResult((GAOAuthAgentModule) target, code, this.text, (PromiseResolver2) payload);
                return;
            case 1: {
                OtpRequestCallback callback = (OtpRequestCallback) target;
                String text = this.text;
                int code = this.code;
                String payload = (String) this.payload;
                // LiveData.setValue must be called on the main thread, so a kind 1 runnable has to
                // be run there.
                callback.viewModel.loadingState.setValue(Boolean.FALSE);
                // Negative codes are shown as a generic system error
                String message = code < 0 ? ResourceUtil.getString(R.string.auth_service_emsg_system_errors) : text;
                Logger2.error("LoginViewModel", "requestOTP, onError, code = " + code + ", error = " + text);
                callback.viewModel.loginResponse.setValue(new LoginResult(code, message, payload));
                return;
            }
            default:
                ((GatewayCallback) target).onError(code, this.text, (String) payload);
                return;
        }
    }

    /**
     * Fixes kind to 1, so the target and payload always suit the OTP branch; its argument order
     * differs from the general constructor.
     */
    public ModuleCallbackRunnable(OtpRequestCallback target, String text, int code, String payload) {
        this.kind = 1;
        this.target = target;
        this.text = text;
        this.code = code;
        this.payload = payload;
    }
}
