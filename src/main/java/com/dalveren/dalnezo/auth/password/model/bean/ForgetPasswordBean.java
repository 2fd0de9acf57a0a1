/*
 * Keeps the state of a forgotten-password flow in one Serializable object: request id, KYC
 * parameters, the chosen verification type, OTP phone, code and token, captcha image and code, an
 * error message and a contact phone. toString prints every field, with KYC parameters through
 * their own toString.
 */
package com.dalveren.dalnezo.auth.password.model.bean;

import com.dalveren.dalnezo.auth.password.model.type.ForgetPasswordVerifyType;

import java.io.Serializable;

public class ForgetPasswordBean  implements Serializable {
    public KycParam kycParam;
    public String   requestId;
    /**
     * The ForgetPasswordVerifyType annotation marks the values this plain int is meant to hold.
     */
    @ForgetPasswordVerifyType
    public int verificationType;
    public String otp;
    public String otpPhoneNum;
    public String otpToken;
    /**
     * Defaults to false until a caller sets it.
     */
    public boolean isSendOtp;
    public String captchaImage;
    public String captchaCode;
    public String errorMsg;
    public String contactPhone;

    @Override
    public String toString() {
        return "ForgetPasswordBean{" +
                "kycParam=" + kycParam +
                ", requestId='" + requestId + '\'' +
                ", verificationType=" + verificationType +
                ", otp='" + otp + '\'' +
                ", otpPhoneNum='" + otpPhoneNum + '\'' +
                ", otpToken='" + otpToken + '\'' +
                ", isSendOtp=" + isSendOtp +
                ", captchaImage='" + captchaImage + '\'' +
                ", captchaCode='" + captchaCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                '}';
    }
}
