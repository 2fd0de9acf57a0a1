/*
 * Response to one verification step of the forgotten-PIN flow: the request id, the next
 * verification type marked by ForgetPasswordVerifyType, and parameters for the next KYC or OTP
 * check. The field names mirror the request that starts the flow, so the same handling can read
 * either response.
 */
package com.dalveren.dalnezo.auth.password.model.param;

import com.dalveren.dalnezo.auth.password.model.bean.KycParam;
import com.dalveren.dalnezo.auth.password.model.type.ForgetPasswordVerifyType;

public class VerifyForForgettingPInResponse {

    public String request_id; //id
    @ForgetPasswordVerifyType
    public int next_verification_type;
    public KycParam verify_kyc_param;
    public VerifyOtpParam verify_otp_param;

    @Override
    public String toString() {
        return "VerifyForForgettingPInResponse{" +
                "request_id='" + request_id + '\'' +
                ", next_verification_type=" + next_verification_type +
                ", verify_kyc_param=" + verify_kyc_param +
                ", verify_otp_param=" + verify_otp_param +
                '}';
    }

    /**
     * Non-static inner class whose phone field is named masked_phone_number, unlike
     * masked_phone_no in InitForForgettingPInResponse.
     */
    public class VerifyOtpParam {
        public String masked_phone_number;   //脱敏手机号

        @Override
        public String toString() {
            return "VerifyOtpParam{" +
                    "masked_phone_number='" + masked_phone_number + '\'' +
                    '}';
        }
    }
}
