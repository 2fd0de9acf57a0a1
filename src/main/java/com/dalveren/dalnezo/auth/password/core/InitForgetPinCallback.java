/*
 * Builds a ForgetPasswordBean from the forget-PIN init reply, removing the activity's loading
 * indicator on both paths before forwarding.
 */
package com.dalveren.dalnezo.auth.password.core;

import android.app.Activity;

import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean;
import com.dalveren.dalnezo.auth.password.model.param.InitForForgettingPInResponse;
import com.ixbevo.basesdk.loading.LoadingHelper;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class InitForgetPinCallback implements GatewayCallback<InitForForgettingPInResponse> {
  public final PasswordCallback callback;
  public final Activity activity;
  public InitForgetPinCallback(Activity activity,PasswordCallback callback) {
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public void onSuccess(InitForForgettingPInResponse result) {
    LoadingHelper.removeLoading(activity);
    ForgetPasswordBean bean = new ForgetPasswordBean();
    bean.requestId = result.request_id;
    bean.verificationType = result.next_verification_type;
    // Only the step-specific data for the next verification is copied. Type 2 fills the masked
    // phone number from verify_otp_param, and type 3 fills the KYC param. Any other type, say 1,
    // leaves both unset, so the bean holds only the request id and type.
    switch (result.next_verification_type) {
      case 2:
        bean.otpPhoneNum = result.verify_otp_param.masked_phone_no;
        break;
      case 3:
        bean.kycParam = result.verify_kyc_param;
        break;
    }
    callback.onSuccess(bean);
  }

  @Override
  public void onError(int code, String msg, String debugMsg) {
    LoadingHelper.removeLoading(activity);
    // Failures carry the mapped and raw codes and msg twice.
    callback.onError(ErrorCodeMapper.mapErrorCode(code), code, msg, msg);
  }
}
