package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import androidx.lifecycle.Observer;

import com.dalveren.dalnezo.common.ui.ToastUtil;

/**
 * Shows the captcha screen's toast messages (ForgetPasswordViewModel.toastMessage). Kind 0, the
 * only one posted: the message is shown as a toast while the fragment is attached.
 */
public final class CaptchaToastObserver implements Observer<String> {
    public final VerifyCaptchaFragment fragment;
    public final int kind;

    public CaptchaToastObserver(VerifyCaptchaFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(String message) {
        if (message == null || fragment.getContext() == null) {
            return;
        }
        ToastUtil.showToastText(fragment.requireContext(), message);
    }
}
