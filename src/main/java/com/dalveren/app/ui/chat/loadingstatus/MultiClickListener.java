package com.dalveren.app.ui.chat.loadingstatus;

import android.util.Log;
import android.view.View;

/**
 * One click listener for several views; kind says whose click it is: 2 is the next button of the
 * forgotten-password OTP page (VerifyOTPFragment, target the fragment, holder its binding).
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
    public final void onClick(View v) {
        // guess: kind 2 would send the typed code for verification, but this version has no call
        // that verifies an OTP code (ForgetPasswordApi has none), so the click is only logged.
        Log.i("MultiClickListener", "kind " + kind + " has no work for " + target);
    }
}
