/*
 * Retry-dialog callback for the OTP v4 page: positive finishes the activity, negative reopens the
 * channel selector.
 */
package com.dalveren.app.ui.auth2.otp.base;

import com.dalveren.app.ui.auth2.otp.v4.OtpV4View;
import com.dalveren.app.ui.dialog.DialogHelper;

public final class RetryDialogListener implements DialogHelper.DialogCallback {
    public final OtpBaseView page;

    public RetryDialogListener(OtpV4View otpV4View) {
        this.page = otpV4View;
    }

    @Override
    public final void onPositive() {
        this.page.getActivity().finish();
    }

    @Override
    public final void onNegative() {
        OtpBaseView otpBaseView = this.page;
        // The selector receives the presenter's full channel list and its enabled subset, both
        // read at click time.
        otpBaseView.openChannelSelector(otpBaseView.getPresenter().channels, this.page.getPresenter().enabledChannels, true);
    }
}
