/*
 * Maps login and signup failures to int codes: UNKNOWN is 0, and the named flows run consecutively
 * from 100 to 107.
 */
package com.dalveren.plugins.accountfacade.errortracking;

public enum LoginErrorCode {
    UNKNOWN(0),
    SIGN_UP_WITH_SMS(100),
    LOGIN_WITH_SMS(101),
    LOGIN_WITH_PASSWORD(102),
    CONNECT_TO_FACEBOOK(103),
    CONNECT_TO_LINE(104),
    CONNECT_TO_GOOGLE(105),
    CONNECT_TO_APPLE(106),

    CONNECT_TO_WHATSAPP_URL(107);
    private final int value;

    private LoginErrorCode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
