/*
 * Immutable pair of a result code and its message text.
 */
package com.renreren.login.model;

public final class CodeMessage {
    public final int code;
    public final String message;


    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
