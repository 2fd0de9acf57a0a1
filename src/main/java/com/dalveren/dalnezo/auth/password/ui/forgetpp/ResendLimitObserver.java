package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import androidx.lifecycle.Observer;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.common.util.ResourceUtil;
import com.dalveren.ui.component.dialog.CustomDialog;

/**
 * Tells the captcha screen's user that no more OTPs may be asked for (ForgetPasswordViewModel.
 * resendBlocked, set on error 14): kind 0, the only one posted, shows the same cancelable
 * attempts-exceeded dialog the OTP screen shows for that code (VerifyOtpStateObserver).
 */
public final class ResendLimitObserver implements Observer<Boolean> {
    public final VerifyCaptchaFragment fragment;
    public final int kind;

    public ResendLimitObserver(VerifyCaptchaFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Boolean blocked) {
        if (blocked == null || !blocked || fragment.getActivity() == null) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(fragment.getActivity());
        builder.cancelable = true;
        builder.title = ResourceUtil.getString(R.string.auth_service_title_otp_attempts_exceeded);
        builder.message = ResourceUtil.getString(R.string.auth_service_text_otp_attempts_exceeded);
        builder.setPositiveButton(R.string.auth_service_button_ok, new DismissDialogListener());
        builder.show();
    }
}
