package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import com.dalveren.dalnezo.auth.databinding.VerifyInputBinding;
import com.dalveren.ui.component.input.PVerificationInput;

/**
 * Keeps the VerifyInputBinding for OTP input callbacks. It declares no listener methods of its
 * own.
 */
public final class OtpInputBinder implements PVerificationInput.OTPInputListener {
    public final VerifyInputBinding binding;

    public OtpInputBinder(VerifyInputBinding kyiv) {
        this.binding = kyiv;
    }
}
