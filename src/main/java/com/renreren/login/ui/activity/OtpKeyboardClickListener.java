/*
 * Records each tap on the OTP digit keyboard as a tracking view event, action_input_otp, on the
 * verification-code page. The parameters come from g0.g for the view model's current token, with
 * verification_method=sms added.
 */
package com.renreren.login.ui.activity;

import androidx.biometric.g0;

import com.google.gson.JsonObject;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.ixbevo.merge_common.services.EventTracker;
import com.ixbevo.widget.keyboard.KeyboardBaseView;

public final class OtpKeyboardClickListener implements KeyboardBaseView.OnTrackClickListener {
    public final LoginOTPActivity activity;

    public OtpKeyboardClickListener(final LoginOTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        JsonObject paramsJson = g0.g(activity.viewModel.token);
        paramsJson.addProperty("verification_method", "sms");
        EventTracker tracker = ServiceRouter.getInstance().getService(EventTracker.class);
        tracker.trackView("action_input_otp", "", "", "shopee_pay_enter_verification_code", paramsJson);
    }
}
