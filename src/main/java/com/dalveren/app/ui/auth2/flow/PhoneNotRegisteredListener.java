/*
 * Handles the buttons of the popup shown when a phone number is not registered. The positive
 * button tracks "cancel" and finishes the activity. The negative button tracks "sign_up_now",
 * shows loading on the flow controller and sends a RegisterRequest built from the controller's
 * phone, session token and device info.
 */
package com.dalveren.app.ui.auth2.flow;

import android.app.Activity;

import com.dalveren.app.network.request.spp.RegisterRequest;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.ui.dialog.DialogHelper;

public final class PhoneNotRegisteredListener implements DialogHelper.DialogCallback
{
    public final PageTracker tracker;
    public final SmsLoginFlowController presenter;
    public final Activity activity;
    
    public PhoneNotRegisteredListener(final PageTracker tracker, final SmsLoginFlowController presenter, final Activity activity) {
        this.tracker = tracker;
        this.presenter = presenter;
        this.activity = activity;
    }
    
    @Override
    public final void onPositive() {
        this.tracker.trackClick("cancel", "phone_number_is_not_registered_popup");
        this.activity.finish();
    }
    
    @Override
    public final void onNegative() {
        this.tracker.trackClick("sign_up_now", "phone_number_is_not_registered_popup");
        final SmsLoginFlowController presenter = this.presenter;
        // Loading is shown before the request is sent; nothing here hides it again.
        presenter.showLoading();
        final String token = presenter.sessionToken;
        // A null session token is sent as an empty string.
        final RegisterRequest registerRequest = new RegisterRequest(presenter.phone, token == null ? "" : token, presenter.deviceInfo);
        // The retry count is set before send() so it applies to this request.
        registerRequest.retryCount = 1;
        registerRequest.send();
    }
}
