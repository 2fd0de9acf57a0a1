/*
 * Reports how a captcha check ended as a tracking event: it builds event parameters with g0.g from
 * the view model's lastError, adds a status field, and sends them through the EventTracker service
 * found by ServiceRouter.
 */
package com.renreren.login.ui.activity;

import androidx.biometric.g0;

import com.renreren.login.core.captcha.CaptchaManager;
import com.google.gson.JsonObject;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.ixbevo.merge_common.services.EventTracker;

public final class CaptchaStatusCallback
    implements CaptchaManager.CaptchaVerifier {
    public final LoginViewModel viewModel;

    public final void onCaptchaStatus(Boolean isSuccess) {
        JsonObject eventParams = g0.g(this.viewModel.lastError);
        // A null result counts as success, so status is 1 for null or true and 0 only for false.
        eventParams.addProperty("status", isSuccess == null || isSuccess ? 1 : 0);

        ServiceRouter.getInstance().getService(EventTracker.class).trackSession(eventParams, "ok", "captcha_verification_popup", "shopee_pay_login_enter_phone_number");
    }

    public CaptchaStatusCallback(LoginViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }
}
