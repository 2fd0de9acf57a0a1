/*
 * Lists tracking event names, each holding a fixed snake_case string returned by getValue that
 * matches the constant name in lower case.
 */
package com.ixbevo.login.common.track;

import org.jetbrains.annotations.NotNull;

public enum TrackEvent {

    SELECT_LOGIN_WITH_SHOPEE_OR_PHONE_NUMBER("select_login_with_shopee_or_phone_number"),

    ENTER_PHONE_NUMBER("enter_phone_number"),

    LOGIN_WITH_RCMD_METHOD("login_with_rcmd_method");

    TrackEvent(String value) {
        this.value = value;
    }
    @NotNull
    public final String getValue() {
        return value;
    }

    @NotNull
    private final String value;
}
