package com.dalveren.app.tutid.authimpl.data;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the auth_code JSON value; Gson builds it through the no-arg constructor.
 */
public final class AuthCodeResult {
    @SerializedName("auth_code")
    @NotNull
    private String authCode;

    public AuthCodeResult() {
    }

    @NotNull
    public final String getAuthCode() {
        return this.authCode;
    }
}
