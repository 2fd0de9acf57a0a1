/*
 * Holds the state of the OTP-request screen of the forget-password flow as LiveData that
 * VerifyCaptchaFragment observes and OtpRequestCallback fills. The phone number comes from the
 * screen's argument bundle. Cool-down, toast, exception and resend-blocked results are kept in
 * SingleEventLiveData, apart from the plain MutableLiveData fields for loading and the phone
 * number.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dalveren.dalnezo.auth.password.core.ForgetPasswordApi;
import com.dalveren.dalnezo.auth.password.model.bean.ExceptionBean;
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean;
import com.dalveren.dalnezo.common.ui.viewmodel.BaseViewModel;
import com.dalveren.dalnezo.common.util.SingleEventLiveData;

public final class ForgetPasswordViewModel extends BaseViewModel {

    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public final MutableLiveData<String> phoneNumber = new MutableLiveData<>();
    public final SingleEventLiveData<Integer> coolDownSeconds = new SingleEventLiveData<>();
    public final SingleEventLiveData<String> toastMessage = new SingleEventLiveData<>();
    public final SingleEventLiveData<ExceptionBean> exceptionState = new SingleEventLiveData<>();
    public final SingleEventLiveData<Boolean> resendBlocked = new SingleEventLiveData<>();

    public final ForgetPasswordApi repository = new ForgetPasswordApi();

    public ForgetPasswordViewModel(@NonNull final Application application) {
        super(application);
    }

    @Override
    public final void onBundleReceived(@NonNull final Bundle bundle) {
        // Precondition: the bundle carries a ForgetPasswordBean under "key_forget_password_bean",
        // otherwise reading otpPhoneNum fails. postValue lets this run off the main thread.
        ForgetPasswordBean bean = (ForgetPasswordBean) bundle.getSerializable("key_forget_password_bean");
        phoneNumber.postValue(bean.otpPhoneNum);
    }
}
