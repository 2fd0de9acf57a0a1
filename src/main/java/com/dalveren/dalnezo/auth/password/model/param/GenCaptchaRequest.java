/*
 * Request body for generating a captcha, carrying only the app name declared after toString.
 */
package com.dalveren.dalnezo.auth.password.model.param;

public class GenCaptchaRequest {

    @Override
    public String toString() {
        return "GenCaptchaRequest{" +
                "app_name='" + app_name + '\'' +
                '}';
    }

    public String app_name;
}
