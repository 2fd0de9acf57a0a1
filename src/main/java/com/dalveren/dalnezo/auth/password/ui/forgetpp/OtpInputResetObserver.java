/*
 * Each time a ForgetPasswordBean is emitted, clears and re-enables the fragment's OTP input so a
 * fresh code can be typed, then passes the fragment and the bean on to a further call.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import androidx.lifecycle.Observer;

import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean;
import com.dalveren.dalnezo.auth.databinding.VerificationInputBinding;
import com.dalveren.ui.component.input.PVerificationInput;

public final class OtpInputResetObserver implements Observer {
    public final VerifyOTPFragment fragment;

    public OtpInputResetObserver(VerifyOTPFragment veri) {
        this.fragment = veri;
    }

    @Override
    public final void onChanged(Object push) {
        VerifyOTPFragment veri = this.fragment;
        ForgetPasswordBean info = (ForgetPasswordBean) push;
        int defaultCode = VerifyOTPFragment.DEFAULT_CODE;
        PVerificationInput input = ((VerificationInputBinding) veri.getContentBinding()).verificationInput;
        // Puts the paint back to the input's normal text colour before clearing, and nulls the
        // cached text and digits together with the shown text so no earlier digits survive.
        input.textPaint.setColor(input.textColor);
        input.currentText = null;
        input.digits = null;
        input.setText(null);
        // Re-enabled so the user can type the new code.
        input.setEnabled(true);
        com.google.mlkit.vision.common.internal.h.c(veri, info);
    }
}
