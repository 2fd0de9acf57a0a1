/*
 * Adds onPasswordFailure, whose parameters run code, message, op, msg, other, unlike onError's
 * code, op, message, other.
 */
package com.dalveren.dalnezo.auth.password;

import com.dalveren.dalnezo.auth.password.model.type.PasswordErrorCode;

public interface PasswordResultCallback<T> extends PasswordCallback<T> {
    void onPasswordFailure(
            @PasswordErrorCode int code,
            String message,
            int op,
            String msg,
            String other);
}
