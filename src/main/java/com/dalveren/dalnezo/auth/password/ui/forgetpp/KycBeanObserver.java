/*
 * Passes each ForgetPasswordBean emitted for the KYC result to the fragment's helper, together
 * with the fragment itself. setupArguments assigns helper before it registers this observer.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import androidx.lifecycle.Observer;

import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean;

public final class KycBeanObserver implements Observer<ForgetPasswordBean> {

    public final VerifyKycFragment fragment;

    public KycBeanObserver(VerifyKycFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ForgetPasswordBean forgetPasswordBean) {
        fragment.helper.c(fragment, forgetPasswordBean);
    }
}
