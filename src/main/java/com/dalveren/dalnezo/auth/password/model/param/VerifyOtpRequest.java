/*
 * Request body that submits an OTP string together with the app name.
 */
package com.dalveren.dalnezo.auth.password.model.param;

public class VerifyOtpRequest {
    public String app_name;
    public String otp;

    @Override
    public String toString() {
        return "VerifyOtpRequest{" +
                "app_name='" + app_name + '\'' +
                ", otp='" + otp + '\'' +
                '}';
    }
}
