/*
 * Request body for sending an OTP, carrying only the app name declared after toString.
 */
package com.dalveren.dalnezo.auth.password.model.param;

public class SendOtpRequest {

    @Override
    public String toString() {
        return "SendOtpRequest{" +
                "app_name='" + app_name + '\'' +
                '}';
    }

    public String app_name;
}
