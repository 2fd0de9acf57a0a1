/*
 * Handles the reply to an OTP send request for ForgetPasswordViewModel. Both paths hide the
 * loading indicator first. Success sets loadingState to false and publishes the cool-down duration
 * from the server. Errors are logged under event 203005 and mapped by code onto the exception,
 * resend-blocked, loading or toast LiveData.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.model.bean.ExceptionBean;
import com.dalveren.dalnezo.auth.password.model.param.SendOtpResponse;
import com.dalveren.dalnezo.auth.util.AuthTracker;
import com.ixbevo.basesdk.DalneZo;

public final class OtpRequestCallback implements PasswordCallback<SendOtpResponse> {

    public final ForgetPasswordViewModel viewModel;

    public OtpRequestCallback(final ForgetPasswordViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(final SendOtpResponse data) {
        viewModel.hideLoading();
        viewModel.loadingState.setValue(false);
        viewModel.coolDownSeconds.setValue(data.coolDownDuration);
    }

    @Override
    public void onError(final int payErrorCode, final int legacyCode, final String errorMessage, final String rawMessage) {
        viewModel.hideLoading();
        AuthTracker.logErrorEvent(203005, "forget_pin", payErrorCode, "request OTP fail", errorMessage);
        // Code mapping: 3 gives an exception bean of type 1, and 9 or 13 give type 2. Code 14 sets
        // resendBlocked, 18 sets loadingState to true, and 20 toasts a string resource read
        // through the app context. Any other code toasts the server's errorMessage. setValue means
        // this must run on the main thread.
        if (payErrorCode == 3) {
            ExceptionBean bean = new ExceptionBean();
            bean.exceptionType = 1;
            bean.info = errorMessage;
            viewModel.exceptionState.setValue(bean);
        } else if (payErrorCode == 9 || payErrorCode == 13) {
            ExceptionBean bean = new ExceptionBean();
            bean.exceptionType = 2;
            bean.info = errorMessage;
            viewModel.exceptionState.setValue(bean);
        } else if (payErrorCode == 14) {
            viewModel.resendBlocked.setValue(true);
        } else if (payErrorCode == 18) {
            viewModel.loadingState.setValue(true);
        } else if (payErrorCode == 20) {
            viewModel.toastMessage.setValue(
                    DalneZo.getAccessors().getContext().getString(R.string.auth_service_reminder_mobile_not_exist));
        } else {
            viewModel.toastMessage.setValue(errorMessage);
        }
    }
}
