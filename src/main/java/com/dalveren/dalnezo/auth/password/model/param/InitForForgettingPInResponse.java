/*
 * Response to starting the forgotten-PIN flow: a request id, the next verification type marked by
 * ForgetPasswordVerifyType, and parameters for a KYC check or, through the nested VerifyOtpParam,
 * an OTP check. VerifyForForgettingPInResponse has the same shape, except that its nested class
 * names the phone field masked_phone_number.
 */
package com.dalveren.dalnezo.auth.password.model.param;

import com.dalveren.dalnezo.auth.password.model.bean.KycParam;
import com.dalveren.dalnezo.auth.password.model.type.ForgetPasswordVerifyType;

public class InitForForgettingPInResponse {
    public String request_id; //id
    @ForgetPasswordVerifyType
    public int next_verification_type;
    public KycParam verify_kyc_param;
    public VerifyOtpParam verify_otp_param;

    @Override
    public String toString() {
        return "InitForForgettingPInResponse{" +
                "request_id='" + request_id + '\'' +
                ", next_verification_type=" + next_verification_type +
                ", verify_kyc_param=" + verify_kyc_param +
                ", verify_otp_param=" + verify_otp_param +
                '}';
    }

    /**
     * Non-static inner class, so every instance belongs to an enclosing response object.
     */
    public class VerifyOtpParam {
        public String masked_phone_no;   //脱敏手机号

        @Override
        public String toString() {
            return "VerifyOtpParam{" +
                    "masked_phone_number='" + masked_phone_no + '\'' +
                    '}';
        }
    }
}
