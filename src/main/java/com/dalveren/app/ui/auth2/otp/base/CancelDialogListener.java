/*
 * Cancel-dialog callback for the OTP page: only the negative button acts, closing the hosting
 * activity and clearing the page's retry counter.
 */
package com.dalveren.app.ui.auth2.otp.base;

import com.dalveren.app.ui.dialog.DialogHelper;

public final class CancelDialogListener implements DialogHelper.DialogCallback {
    public final OtpBaseView page;

    @Override
    public final void onPositive() {
    }

    public CancelDialogListener(OtpBaseView otpBaseView) {
        this.page = otpBaseView;
    }

    @Override
    public final void onNegative() {
        OtpBaseView otpBaseView = this.page;
        otpBaseView.getActivity().finish();
        otpBaseView.retryCount = 0;
    }
}
