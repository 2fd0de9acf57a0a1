package com.dalveren.app.ui.chat.loadingstatus;

import android.view.View;

import com.dalveren.dalnezo.auth.databinding.VerificationInputBinding;
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyOtpViewModel;
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyOTPFragment;
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyOtpTokenCallback;

/**
 * One click listener for several views; kind decides how target and holder are cast. Kind 2 is
 * the next button of the forget-PIN OTP page (a VerifyOTPFragment with its
 * VerificationInputBinding): it checks the typed code. No other kind is posted.
 */
public final class MultiClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object holder;

    public MultiClickListener(int kind, Object target, Object holder) {
        this.kind = kind;
        this.target = target;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (kind == 2) {
            VerifyOTPFragment fragment = (VerifyOTPFragment) target;
            VerificationInputBinding binding = (VerificationInputBinding) holder;
            VerifyOtpViewModel viewModel = (VerifyOtpViewModel) fragment.getViewModel();
            // The button is enabled only once the code is complete, so currentText is the full OTP.
            viewModel.showLoading();
            viewModel.coreLazy.getValue().verifyOtp(binding.verificationInput.currentText,
                new VerifyOtpTokenCallback(viewModel, fragment.otpFlowStartTime));
        }
    }
}
