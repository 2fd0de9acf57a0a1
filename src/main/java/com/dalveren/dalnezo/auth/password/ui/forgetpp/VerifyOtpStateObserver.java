/*
 * Turns each ErrorInfo from the OTP screen into a reaction on the fragment: an exception page, an
 * attempts-exceeded dialog, the captcha, or a toast. A null value does nothing. The captcha path
 * stores the returned view in the fragment's viewHelper, which CaptchaVerifiedCallback later
 * dismisses before sending the OTP again.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import androidx.lifecycle.Observer;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.auth.password.core.captcha.CaptchaManager;
import com.dalveren.dalnezo.common.ui.model.ErrorInfo;
import com.dalveren.dalnezo.common.util.ResourceUtil;
import com.dalveren.ui.component.dialog.CustomDialog;

public final class VerifyOtpStateObserver implements Observer {
    public final VerifyOTPFragment fragment;

    public VerifyOtpStateObserver(VerifyOTPFragment veri) {
        this.fragment = veri;
    }

    @Override
    public final void onChanged(Object error) {
        VerifyOTPFragment veri = this.fragment;
        ErrorInfo errorInfo = (ErrorInfo) error;
        int defaultCode = VerifyOTPFragment.DEFAULT_CODE;

        if (errorInfo != null) {
            switch (errorInfo.getCode()) {
                // Code 3 opens exception page type 1 and passes the server message through.
                case 3:
                    veri.openExceptionPage(1, errorInfo.getMsg());
                    break;
                case 9:
                    // Code 9 opens the type 2 page
                    veri.openExceptionPage(2, errorInfo.getMsg());
                    break;
                case 14:
                    // Code 14 shows a cancelable dialog whose only button just dismisses it, so
                    // nothing else happens on the page.
                    CustomDialog.Builder builder = new CustomDialog.Builder(veri.getActivity());
                    builder.cancelable = true;
                    builder.title = ResourceUtil.getString(R.string.auth_service_title_otp_attempts_exceeded);
                    builder.message = ResourceUtil.getString(R.string.auth_service_text_otp_attempts_exceeded);
                    builder.setPositiveButton(R.string.auth_service_button_ok, new DismissDialogListener());
                    builder.show();
                    break;
                case 18:
                    // Code 18 asks for a captcha; the fragment keeps the returned view so it can
                    // be closed once the captcha is solved.
                    veri.viewHelper = CaptchaManager.InstanceHolder.INSTANCE
                            .showCaptcha(veri.getActivity(), new CaptchaVerifiedCallback(veri));
                    break;
                // Code 20 ignores the server message and shows a fixed mobile-not-found reminder.
                case 20:
                    com.dalveren.dalnezo.common.ui.ToastUtil.showToastText(veri.requireContext(),
                            veri.getString(R.string.auth_service_reminder_mobile_not_exist));
                    break;
                // Any other code shows the server message as a toast.
                default:
                    com.dalveren.dalnezo.common.ui.ToastUtil.showToastText(veri.requireContext(), errorInfo.getMsg());
                    break;
            }
        }
    }
}
