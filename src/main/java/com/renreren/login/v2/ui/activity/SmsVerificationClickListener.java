/*
 * On a keyboard track click, builds a JSON object from the view model's sourceTag, adds
 * verification_method "sms", and logs an action_input_otp view event through the EventTracker
 * service looked up from ServiceRouter.
 */
package com.renreren.login.v2.ui.activity;

import com.google.gson.JsonObject;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.ixbevo.merge_common.services.EventTracker;
import com.ixbevo.widget.keyboard.KeyboardBaseView;

public final class SmsVerificationClickListener implements KeyboardBaseView.OnTrackClickListener {

    public final LoginOTPActivity activity;

    public SmsVerificationClickListener(LoginOTPActivity loginOTPActivity) {
        activity = loginOTPActivity;
    }

    @Override
    public final void onClick() {
        JsonObject jsonObject = androidx.appcompat.a_2.f(activity.viewModel.sourceTag);
        jsonObject.addProperty("verification_method", "sms");
        ServiceRouter.getInstance().getService(EventTracker.class).trackView("action_input_otp", "", "", "shopee_pay_enter_verification_code", jsonObject);
    }
}
