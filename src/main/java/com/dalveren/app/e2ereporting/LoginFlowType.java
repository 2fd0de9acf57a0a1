/*
 * Lists the login flow types, each with a numeric string code from "0" to "6" returned by
 * getValue.
 */
package com.dalveren.app.e2ereporting;

import org.jetbrains.annotations.NotNull;

public enum LoginFlowType {
    UNKNOWN("0"),
    LOGIN_WITH_SHOPEE("1"),
    LOGIN_WITH_SIGNUP("2"),
    LOGIN_WITH_LOGIN_SMS("3"),
    ACTIVATION_STATUS_CHECKING("4"),
    LOGIN_WITH_LOGIN_PIN("5"),
    LOGIN_WITH_LOGIN_BIO("6");

    @NotNull
    private final String value;

    LoginFlowType(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}
