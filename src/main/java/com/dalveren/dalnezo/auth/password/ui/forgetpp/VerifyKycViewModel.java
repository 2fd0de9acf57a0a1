/*
 * Holds the state of the KYC step in the forgotten-PIN flow. onBundleReceived loads the
 * ForgetPasswordBean and publishes its KYC field list in kycFields. requestVerifyKyc later reads
 * the values held in those same field objects and builds the request sent through
 * ForgetPasswordApi. The bean must arrive through the bundle before requestVerifyKyc does
 * anything. Of the LiveData fields created here, only tipMessage and kycFields are set in this
 * class; the rest exist for observers.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dalveren.dalnezo.auth.password.core.ForgetPasswordApi;
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean;
import com.dalveren.dalnezo.auth.password.model.bean.KycFieldsBean;
import com.dalveren.dalnezo.auth.password.model.bean.KycParam;
import com.dalveren.dalnezo.auth.password.model.param.VerifyForForgettingPinRequest;
import com.dalveren.dalnezo.common.ui.viewmodel.BaseViewModel;
import com.dalveren.dalnezo.common.util.SingleEventLiveData;

import java.util.List;

public final class VerifyKycViewModel extends BaseViewModel {

    /**
     * Null until onBundleReceived runs, and stays null if the bundle has no entry under
     * key_forget_password_bean.
     */
    public ForgetPasswordBean forgetPasswordBean;

    public final ForgetPasswordApi repository;
    public final MutableLiveData<List<KycFieldsBean>> kycFields;
    public final SingleEventLiveData submitEvent;
    public final SingleEventLiveData toastEvent;
    public final MutableLiveData<String> tipMessage;
    public final SingleEventLiveData<ForgetPasswordBean> forgetPasswordResult;

    public VerifyKycViewModel(@NonNull Application application) {
        super(application);
        repository = new ForgetPasswordApi();
        kycFields = new MutableLiveData<>();
        submitEvent = new SingleEventLiveData();
        toastEvent = new SingleEventLiveData();
        tipMessage = new MutableLiveData<>();
        forgetPasswordResult = new SingleEventLiveData<>();
    }

    @Override
    public final void onBundleReceived(@NonNull Bundle bundle) {
        // Clears any earlier tip first; if the bean or its kycParam is missing, kycFields keeps
        // whatever value it had before.
        tipMessage.setValue(null);
        forgetPasswordBean =
                (ForgetPasswordBean) bundle.getSerializable("key_forget_password_bean");
        if (forgetPasswordBean != null) {
            KycParam kycParam = forgetPasswordBean.kycParam;
            if (kycParam != null) {
                kycFields.setValue(kycParam.kyc_fields);
            }
        }
    }

    /**
     * Sends the KYC fields the user filled in for the pending request (verification type 3, the
     * KYC page). KycVerifyCallback reports the result under the flow started at startTime. Without
     * a bean no request is sent.
     */
    public final void requestVerifyKyc(long startTime) {
        if (forgetPasswordBean == null) {
            return;
        }
        VerifyForForgettingPinRequest request = new VerifyForForgettingPinRequest();
        request.request_id = forgetPasswordBean.requestId;
        request.verification_type = 3;
        VerifyForForgettingPinRequest.VerifyKycData kycData = new VerifyForForgettingPinRequest.VerifyKycData();
        // Only fields with a non-null value are sent, keyed by field_name; if the list itself is
        // null, the request carries no field entries.
        List<KycFieldsBean> fields = kycFields.getValue();
        if (fields != null) {
            for (KycFieldsBean field : fields) {
                if (field.value != null) {
                    kycData.kyc_data.put(field.field_name, field.value);
                }
            }
        }
        request.verify_kyc_data = kycData;
        repository.verifyForgetPin(request, new KycVerifyCallback(this, startTime));
    }
}
