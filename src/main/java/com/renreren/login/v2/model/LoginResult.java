/*
 * Immutable holder pairing a numeric result code with a message and an optional extra string.
 */
package com.renreren.login.v2.model;

public final class LoginResult {
    public final int code;
    public final String message;
    public final String extra;

    public LoginResult(int code, String message, String extra) {
        this.code = code;
        this.message = message;
        this.extra = extra;
    }
}
