/*
 * Dialog callback that finishes the OTP page's hosting activity whichever button is pressed, so
 * either answer ends the screen with no result set here.
 */
package com.dalveren.app.ui.auth2.otp.base;

import com.dalveren.app.ui.dialog.DialogHelper;

public final class FinishDialogListener implements DialogHelper.DialogCallback {
    public final OtpBaseView page;

    public FinishDialogListener(OtpBaseView otpBaseView) {
        this.page = otpBaseView;
    }

    @Override
    public final void onPositive() {
        this.page.getActivity().finish();
    }

    @Override
    public final void onNegative() {
        this.page.getActivity().finish();
    }
}
