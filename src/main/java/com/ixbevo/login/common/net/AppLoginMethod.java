package com.ixbevo.login.common.net;

/**
 * getMethod returns the declared code, which here equals the ordinal; inserting a constant
 * mid-list would break that match.
 */
public enum AppLoginMethod {
    APP_LOGIN_METHOD_UNKNOWN(0),

    /**
     * login with otp
     */
    APP_LOGIN_METHOD_OTP(1),

    APP_LOGIN_METHOD_SHOPEE_OAUTH(2),

    /**
     * login with pin
     */
    APP_LOGIN_METHOD_PIN(3),

    /**
     * login with bio auth
     */
    APP_LOGIN_METHOD_BIO(4),

    APP_LOGIN_METHOD_HOLMES_LC(5);

    private final int method;

    AppLoginMethod(int method) {
        this.method = method;
    }

    public final int getMethod() {
        return method;
    }
}
