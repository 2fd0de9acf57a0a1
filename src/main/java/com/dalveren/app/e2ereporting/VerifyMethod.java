/*
 * Lists verification methods with string codes. No constant uses the code "2".
 */
package com.dalveren.app.e2ereporting;

import org.jetbrains.annotations.NotNull;

public enum VerifyMethod {
    UNKNOWN("0"),
    OTP("1"),
    PIN("3"),
    BIO("4");

    @NotNull
    private final String value;

    VerifyMethod(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}
