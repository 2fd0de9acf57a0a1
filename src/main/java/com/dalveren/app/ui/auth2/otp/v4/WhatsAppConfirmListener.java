/*
 * Button handler for the WhatsApp send-code confirmation. Each of its three buttons logs a click
 * on the send_verification_code_popup section when a tracker exists, reports a login flow event,
 * performs its action (open the channel selector, send the WhatsApp OTP, or finish the activity)
 * and last passes the button's name to OtpV4Presenter.notifyLoginSend.
 */
package com.dalveren.app.ui.auth2.otp.v4;

import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.ui.auth2.otp3rd.confirmation.ConfirmDialogHelper;
import com.dalveren.protocol.shop.VcodeActionType;

public final class WhatsAppConfirmListener implements ConfirmDialogHelper.ConfirmDialogCallback {
    public final OtpV4Presenter presenter;
    /**
     * Null when the activity has no tracking context; every log is then skipped while flow events
     * are still reported.
     */
    public final PageTracker tracker;

    public WhatsAppConfirmListener(PageTracker pageTracker, OtpV4Presenter otpV4Presenter) {
        this.tracker = pageTracker;
        this.presenter = otpV4Presenter;
    }

    @Override
    public final void onOtherMethods() {
        PageTracker pageTracker = this.tracker;
        if (pageTracker != null) {
            PageTracker.logClickWithDefaults(pageTracker, "other_methods", "send_verification_code_popup", null, 12);
        }
        FlowReporter.reportFlowEvent("login", "send_otp_popup_click_other", null);
        OtpV4Presenter otpV4Presenter = this.presenter;
        otpV4Presenter.getView().openChannelSelector(otpV4Presenter.channels, otpV4Presenter.enabledChannels, true);
        OtpV4Presenter.notifyLoginSend(this.presenter, "Other Methods");
    }

    @Override
    public final void onConfirm() {
        PageTracker pageTracker = this.tracker;
        if (pageTracker != null) {
            PageTracker.logClickWithDefaults(pageTracker, "send", "send_verification_code_popup", null, 12);
        }
        FlowReporter.reportFlowEvent("login", "send_otp_popup_click_send", null);
        // Uses the same send path as the dialog-free route, selecting WhatsApp and showing the OTP
        // keyboard.
        this.presenter.sendChannelOtp(VcodeActionType.SEND_WHATS_APP_OTP.getValue());
        OtpV4Presenter.notifyLoginSend(this.presenter, "Send");
    }

    @Override
    public final void onCancel() {
        PageTracker pageTracker = this.tracker;
        if (pageTracker != null) {
            PageTracker.logClickWithDefaults(pageTracker, "cancel", "send_verification_code_popup", null, 12);
        }
        FlowReporter.reportFlowEvent("login", "send_otp_popup_click_cancel", null);
        // finish() does not stop this method, so the notifyLoginSend call below still runs.
        this.presenter.getView().getActivity().finish();
        OtpV4Presenter.notifyLoginSend(this.presenter, "Cancel");
    }
}
