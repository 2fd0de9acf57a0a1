/*
 * Defines login progress callbacks: a method being chosen, a failure for a phone number, and a
 * result whose code and message carry no not-null annotation.
 */
package com.ixbevo.login.common.remote;

import com.ixbevo.login.common.net.AppLoginMethod;

import org.jetbrains.annotations.NotNull;

public interface LoginStateListener {
    void onLoginMethodSelected(@NotNull AppLoginMethod loginMethod);

    void onLoginFailed(@NotNull String phone, @NotNull AppLoginMethod loginMethod);

    void onLoginResult(Integer code, String message, @NotNull AppLoginMethod loginMethod);
}
