/*
 * Writes each phone number emitted to this observer into the titleText view of
 * VerifyCaptchaFragment. It assumes the fragment's content binding is a ButtonTextBinding, which
 * VerifyCaptchaFragment.inflateBinding creates.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import androidx.lifecycle.Observer;

import com.dalveren.dalnezo.auth.databinding.ButtonTextBinding;

public final class CaptchaTextObserver implements Observer<String> {

    public final VerifyCaptchaFragment fragment;

    public CaptchaTextObserver(VerifyCaptchaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final String phoneNumber) {
        int code = VerifyCaptchaFragment.DEFAULT_CODE;
        ((ButtonTextBinding) fragment.getContentBinding()).titleText.setText(phoneNumber);
    }
}
