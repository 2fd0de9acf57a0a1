/*
 * Close-dialog callback for the OTP v4 page: the negative button finishes the hosting activity and
 * the positive button is left empty.
 */
package com.dalveren.app.ui.auth2.otp.base;

import com.dalveren.app.ui.auth2.otp.v4.OtpV4View;
import com.dalveren.app.ui.dialog.DialogHelper;

public final class CloseDialogListener implements DialogHelper.DialogCallback {
    public final OtpBaseView page;

    public CloseDialogListener(OtpV4View otpV4View) {
        this.page = otpV4View;
    }

    @Override
    public final void onPositive() {
    }

    @Override
    public final void onNegative() {
        this.page.getActivity().finish();
    }
}
