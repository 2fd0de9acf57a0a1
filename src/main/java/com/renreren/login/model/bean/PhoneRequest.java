package com.renreren.login.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Request with a single field of type String.
 */
public final class PhoneRequest {
    /** Phone number string */
    @SerializedName("phone")
    public String phone;
}
