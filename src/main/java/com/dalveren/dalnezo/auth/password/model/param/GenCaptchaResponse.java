package com.dalveren.dalnezo.auth.password.model.param;

/**
 * Server answer to a captcha request: the captcha picture as a base64 string.
 */
public class GenCaptchaResponse {
    public String base64Image;

    @Override
    public String toString() {
        return "GenCaptchaResponse{base64Image=" + (base64Image == null ? "null" : base64Image.length() + " chars") + '}';
    }
}
