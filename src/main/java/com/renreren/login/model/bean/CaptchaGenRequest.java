package com.renreren.login.model.bean;

/**
 * Request for a new login captcha image for a phone number.
 */
public final class CaptchaGenRequest {
    /** Captcha app id */
    public String appId;
    /** Phone number string */
    public String phone;
}
