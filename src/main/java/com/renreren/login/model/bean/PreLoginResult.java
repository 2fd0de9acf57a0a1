package com.renreren.login.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Result of pre-login.
 */
public final class PreLoginResult {
    /** Encrypted data */
    @SerializedName("encrypted_data")
    public String encryptedData;
    /** Whether pre-login is needed */
    @SerializedName("need_pre_login")
    public boolean needPreLogin;
    /** Device identifier */
    @SerializedName("device_id")
    public String deviceId;
    /** Phone number for display */
    @SerializedName("display_phone")
    public String displayPhone;
}
