/*
 * Converts a forget-PIN verify reply into a ForgetPasswordBean with the request id and next
 * verification type, plus any KYC or OTP phone data the reply carries.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean;
import com.dalveren.dalnezo.auth.password.model.param.VerifyForForgettingPInResponse;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class VerifyForgetPinCallback implements GatewayCallback<VerifyForForgettingPInResponse> {
  public final PasswordCallback callback;

  public VerifyForgetPinCallback(PasswordCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(VerifyForForgettingPInResponse response) {
    ForgetPasswordBean bean = new ForgetPasswordBean();
    bean.requestId = response.request_id;
    bean.verificationType = response.next_verification_type;
    // Unlike the init adapter, data is copied by presence rather than by verification type, so a
    // reply with both params fills both fields. A null param or a null masked_phone_number leaves
    // that bean field at its default.
    if (response.verify_kyc_param != null) {
      bean.kycParam = response.verify_kyc_param;
    }

    if (response.verify_otp_param != null) {
      if (response.verify_otp_param.masked_phone_number != null) {
        bean.otpPhoneNum = response.verify_otp_param.masked_phone_number;
      }
    }

    callback.onSuccess(bean);
  }

  @Override
  public void onError(int code, String msg, String debugMsg) {
    // Errors carry the mapped and raw codes, with msg twice.
    callback.onError(ErrorCodeMapper.mapErrorCode(code), code, msg, msg);
  }
}
