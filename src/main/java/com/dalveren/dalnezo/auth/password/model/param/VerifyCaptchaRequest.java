/*
 * Request body that submits a captcha code together with the app name.
 */
package com.dalveren.dalnezo.auth.password.model.param;

public class VerifyCaptchaRequest {

    public String app_name;
    public String code;

    @Override
    public String toString() {
        return "VerifyOtpRequest{" +
                "app_name='" + app_name + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
