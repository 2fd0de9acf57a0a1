/*
 * Counts down the OTP resend cool-down one second at a time and publishes each state to
 * VerifyOtpViewModel. Each tick sends state 2 with the seconds left, and finishing sends state 3
 * with 0.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import android.os.CountDownTimer;

public final class OtpCountDownTimer extends CountDownTimer {

    public final VerifyOtpViewModel viewModel;

    public OtpCountDownTimer(final VerifyOtpViewModel viewModel,
        final long millisFuture) {
        super(millisFuture, 1000L);
        this.viewModel = viewModel;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        // Integer division truncates: 59999 ms left gives 59. setValue needs the main thread,
        // which is where CountDownTimer delivers its callbacks when it is created there.
        int res = (int) (millisUntilFinished / 1000);
        viewModel.coolDownStateLiveData.setValue(new VerifyOtpViewModel.CoolDownState(2, res));
    }

    @Override
    public void onFinish() {
        viewModel.coolDownStateLiveData.setValue(
            new VerifyOtpViewModel.CoolDownState(3, 0));
    }
}
