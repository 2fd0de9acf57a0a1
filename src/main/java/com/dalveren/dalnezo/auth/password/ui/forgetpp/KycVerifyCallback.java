/*
 * Turns the reply to the KYC verification step into VerifyKycViewModel events. On success it posts
 * the returned bean and records a result of 0 with the time since startTime. On failure it logs
 * event 203008 and routes by error code to a tip message, a toast event or an ExceptionBean for
 * the submit event.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.model.bean.ExceptionBean;
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean;
import com.dalveren.dalnezo.auth.util.AuthTracker;

public final class KycVerifyCallback implements PasswordCallback<ForgetPasswordBean> {

    public final VerifyKycViewModel viewModel;
    public final long startTime;

    public KycVerifyCallback(final VerifyKycViewModel viewModel, final long startTime) {
        this.viewModel = viewModel;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(final ForgetPasswordBean data) {
        viewModel.forgetPasswordResult.postValue(data);
        ForgetPasswordAnalytics.trackFlowResult(0, ForgetPasswordAnalytics.VerificationMethod.KYC.getValue(),
            data.errorMsg, startTime);
    }

    @Override
    public void onError(final int payErrorCode, final int legacyCode, final String errorMessage, final String rawErrorMsg) {
        AuthTracker.logErrorEvent(203008, "forget_pin", payErrorCode, "verify kyc for forget fail", errorMessage);
        // Routing by code: 3 and 13 build an ExceptionBean, 22 posts a toast event, and any other
        // code shows errorMessage as a tip. For example, code 13 gives exceptionType 2 and code 3
        // gives type 1. setValue requires this to run on the main thread.
        if (payErrorCode != 3 && payErrorCode != 13) {
            if (payErrorCode != 22) {
                viewModel.tipMessage.setValue(errorMessage);
            } else {
                viewModel.toastEvent.postValue(true);
            }
        } else {
            ExceptionBean bean = new ExceptionBean();
            if (payErrorCode == 13) {
                bean.exceptionType = 2;
            } else {
                bean.exceptionType = 1;
            }
            // Support phone and info come from the bean already stored on the view model, so
            // viewModel.forgetPasswordBean must be set before a code 3 or 13 arrives.
            ForgetPasswordBean forgetPasswordBean = viewModel.forgetPasswordBean;
            bean.supportPhoneNum = forgetPasswordBean.contactPhone;
            bean.info = forgetPasswordBean.errorMsg;
            viewModel.submitEvent.setValue(bean);
        }
    }
}
