/*
 * One observer serving two unrelated LiveData streams, chosen by type at construction. Type 0
 * treats object as a VerifyOTPFragment and each value as a CoolDownState that drives the
 * resend-OTP label. Any other type treats object as a ReadCardMessageListener and each value as a
 * String message that is logged and forwarded. Both object and value are cast without checks, so
 * pairing a type with the wrong object or value throws ClassCastException.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import androidx.lifecycle.Observer;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.auth.databinding.VerificationInputBinding;
import com.ixbevo.nfc.kyc.addon.ReadCardMessageListener;
import com.ixbevo.nfc.kyc.util.NfcKycLogger;

public final class TypedOtpObserver implements Observer {
    public final int type;
    public final Object object;

    public TypedOtpObserver(Object object, int type) {
        this.type = type;
        this.object = object;
    }

    @Override
    public final void onChanged(Object info) {
        switch (this.type) {
            case 0:
                VerifyOTPFragment veri = (VerifyOTPFragment) this.object;
                VerifyOtpViewModel.CoolDownState state = (VerifyOtpViewModel.CoolDownState) info;
                int defaultCode = VerifyOTPFragment.DEFAULT_CODE;
                // State 1 shows the resend text greyed and disabled. State 2 shows a countdown
                // with state.seconds filled into the text, still greyed and disabled. State 3
                // enables the label in the highlight colour so it can be tapped. Any other state
                // leaves the label as it was.
                switch (state.state) {
                    case 1:
                        ((VerificationInputBinding) veri.getContentBinding()).warningTitle.setEnabled(false);
                        ((VerificationInputBinding) veri.getContentBinding()).warningTitle.setText(R.string.auth_service_button_resent_otp);
                        ((VerificationInputBinding) veri.getContentBinding()).warningTitle.setTextColor(veri.getResources().getColor(R.color.sspk_base_color_A6000000));
                        return;
                    case 2:
                        ((VerificationInputBinding) veri.getContentBinding()).warningTitle.setText(veri.getString(R.string.auth_service_text_resent_otp, new Object[]{Integer.valueOf(state.seconds)}));
                        ((VerificationInputBinding) veri.getContentBinding()).warningTitle.setTextColor(veri.getResources().getColor(R.color.sspk_base_color_A6000000));
                        ((VerificationInputBinding) veri.getContentBinding()).warningTitle.setEnabled(false);
                        return;
                    case 3:
                        ((VerificationInputBinding) veri.getContentBinding()).warningTitle.setEnabled(true);
                        ((VerificationInputBinding) veri.getContentBinding()).warningTitle.setTextColor(veri.getResources().getColor(R.color.sspk_base_color_0088FF));
                        ((VerificationInputBinding) veri.getContentBinding()).warningTitle.setText(R.string.auth_service_button_resent_otp);
                        return;
                    default:
                        return;
                }

            default:
                ReadCardMessageListener listener = (ReadCardMessageListener) this.object;
                String obj = (String) info;

                // A null message becomes an empty string both in the log and for the listener; a
                // null listener only skips the forwarding, the log still happens.
                NfcKycLogger.logInfo("NfcKycManager", obj == null ? "" : obj);

                if (listener != null) {
                    listener.onMessage(obj == null ? "" : obj);
                }
                return;
        }
    }
}
