/*
 * Lists the error-tracking events of the account flows, each carrying a fixed string read through
 * getValue. The strings follow a few patterns: lowercase local_ names, API paths for the WSA
 * entries, lowercase SDK connect names, and CMD_ strings equal to their constant names.
 */
package com.dalveren.plugins.accountfacade.errortracking;

import org.jetbrains.annotations.NotNull;

public enum ErrorEvent {

    UNKNOWN("UNKNOWN"),

    /**
     * Captcha group: a local event and the endpoint path for the same step.
     */
    LOCAL_GET_CAPTCHA("local_get_captcha"),
    WSA_GET_CAPTCHA("/api/v0/captcha"),

    LOCAL_CHECK_CAPTCHA("local_check_captcha"),
    WSA_CHECK_CAPTCHA("/api/v2/authentication/check_captcha"),

    LOCAL_SIGNUP_WITH_SMS("local_signup_with_sms"),
    CMD_ACCOUNT_EXIST("CMD_ACCOUNT_EXIST"),
    CMD_GET_USER_INFO("CMD_GET_USER_INFO"),
    CMD_REGISTER("CMD_REGISTER"),

    /**
     * Third-party login group: SDK connect events, then the matching CMD_ login events, then the
     * local signup and password events.
     */
    FACEBOOK_SDK_CONNECT("facebook_sdk_connect"),
    GOOGLE_SDK_CONNECT("google_sdk_connect"),
    APPLE_SDK_CONNECT("apple_sdk_connect"),
    LINE_SDK_CONNECT("line_sdk_connect"),
    CMD_FACEBOOK_LOGIN("CMD_FACEBOOK_LOGIN"),
    CMD_GOOGLE_LOGIN("CMD_GOOGLE_LOGIN"),
    CMD_APPLE_LOGIN("CMD_APPLE_LOGIN"),
    CMD_LINE_LOGIN("CMD_LINE_LOGIN"),
    LOCAL_THIRD_PARTY_SIGNUP("local_third_party_signup"),
    LOCAL_SET_PASSWORD("local_set_password"),

    LOCAL_LOGIN_WITH_PASSWORD("local_login_with_password"),

    LOCAL_LOGIN_WITH_SMS("local_login_with_sms"),
    CMD_SEND_VCODE("CMD_SEND_VCODE"),
    CMD_CHECK_VCODE("CMD_CHECK_VCODE"),
    CMD_LOGIN("CMD_LOGIN"),
    CMD_VCODE_APP_LOGIN("CMD_VCODE_APP_LOGIN");
    @NotNull
    private final String value;

    private ErrorEvent(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
