package com.renreren.login.model.bean;

/**
 * Request checking the code a user typed from a login captcha image.
 */
public final class CaptchaVerifyRequest {
    /** Captcha app id */
    public String appId;
    /** Phone number string */
    public String phone;
    /** The code typed by the user */
    public String code;
}
