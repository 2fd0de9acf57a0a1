package com.renreren.login.v2.ui.activity;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyOTPFragment;
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyOtpStateObserver;

/**
 * An observer whose work is picked by type, like CaptchaObserver. Type 2: the forget-password OTP
 * screen's verify errors (VerifyOtpViewModel.loadingLiveData2, an ErrorInfo) are handled as
 * that screen handles its other errors (VerifyOtpStateObserver). No other type is posted.
 */
public final class ViewStateObserver implements Observer<Object> {
    public final Object owner;
    public final int type;

    public ViewStateObserver(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        if (type == 2) {
            new VerifyOtpStateObserver((VerifyOTPFragment) owner).onChanged(value);
        } else {
            Log.i("ViewStateObserver", "type " + type + " posted");
        }
    }
}
