package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import com.dalveren.dalnezo.auth.databinding.VerificationInputBinding;
import com.dalveren.ui.component.input.PVerificationInput;

/**
 * Keeps the VerificationInputBinding for OTP input callbacks. It declares no listener methods of its
 * own.
 */
public final class OtpInputBinder implements PVerificationInput.OTPInputListener {
    public final VerificationInputBinding binding;

    public OtpInputBinder(VerificationInputBinding kyiv) {
        this.binding = kyiv;
    }
}
