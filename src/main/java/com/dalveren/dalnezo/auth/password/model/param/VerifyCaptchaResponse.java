package com.dalveren.dalnezo.auth.password.model.param;

/**
 * Server answer to a captcha check. It carries no fields: reaching onSuccess means the captcha
 * was accepted.
 */
public class VerifyCaptchaResponse {

    @Override
    public String toString() {
        return "VerifyCaptchaResponse{}";
    }
}
