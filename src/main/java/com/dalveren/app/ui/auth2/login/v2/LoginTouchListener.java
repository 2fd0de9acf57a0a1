/*
 * Touch listener on the phone input that records the phone-entry tracking event once per view.
 */
package com.dalveren.app.ui.auth2.login.v2;

import android.view.MotionEvent;
import android.view.View;

import com.ixbevo.login.common.track.LoginTrackKt;

public final class LoginTouchListener implements View.OnTouchListener
{
    public final PhoneLoginView view;

    public LoginTouchListener(PhoneLoginView loginSignUpView) {
        view = loginSignUpView;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        PhoneLoginView v = this.view;
        // track only the first touch-down on the input
        if (motionEvent.getAction() == 0 && !v.inputTouched) {
            // The flag lives on the view, so it stays set across later touches for that view's
            // lifetime.
            v.inputTouched = true;
            LoginTrackKt.trackEnterPhoneNumber();
        }
        // Returning false leaves the touch unconsumed, so the input still handles it normally.
        return false;
    }
}
