package com.renreren.login.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to an OTP request: the data the server gives about the OTP it sent.
 */
public final class OtpResult {
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }
}
