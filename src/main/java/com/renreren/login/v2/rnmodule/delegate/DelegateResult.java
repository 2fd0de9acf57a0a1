/*
 * Immutable code and message pair handed to ResultListener2 implementations.
 */
package com.renreren.login.v2.rnmodule.delegate;

public final class DelegateResult {
    public final int code;
    public final String message;

    public DelegateResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
