/*
 * Four OTP kinds, each tied to a fixed string that getValue returns. LOGIN_SIGNUP has its own
 * value, separate from LOGIN and SIGNUP.
 */
package com.ixbevo.merge_common.services;

import org.jetbrains.annotations.NotNull;

public enum OtpType {
    LOGIN("shopee_pay_login_otp"),
    SIGNUP("shopee_pay_signup"),
    LOGIN_SIGNUP("shopee_pay_login_signup"),
    OTHERS("others");

    @NotNull
    private final String value;

    private OtpType(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
