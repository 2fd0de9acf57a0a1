/*
 * Need-phone dialog callback: both buttons finish the OTP page's activity, and only the negative
 * one first returns a result carrying need_phone.
 */
package com.dalveren.app.ui.auth2.otp.base;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.app.ui.dialog.DialogHelper;

import kotlin.Unit;

public final class NeedPhoneDialogListener implements DialogHelper.DialogCallback {
    public final OtpBaseView page;

    @Override
    public final void onNegative() {
        Activity activity = this.page.getActivity();
        Intent intent = new Intent();
        intent.putExtra("need_phone", true);
        Unit unit = Unit.INSTANCE;
        // -1 is Activity.RESULT_OK; setting it before finish() is what lets the caller receive the
        // need_phone extra.
        activity.setResult(-1, intent);
        this.page.getActivity().finish();
    }

    public NeedPhoneDialogListener(OtpBaseView otpBaseView) {
        this.page = otpBaseView;
    }

    @Override
    public final void onPositive() {
        this.page.getActivity().finish();
    }
}
