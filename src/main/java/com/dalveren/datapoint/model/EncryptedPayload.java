package com.dalveren.datapoint.model;

import com.google.gson.annotations.SerializedName;

/**
 * Has setters only, so its fields are read back only through serialization, under the snake_case
 * names.
 */
public final class EncryptedPayload {

    /**
     * Gson writes each field under its annotated name, not the Java field name.
     */
    @SerializedName(value = "iv")
    private String iv;
    @SerializedName(value = "encrypted_key")
    private String encryptedKey;
    @SerializedName(value = "encrypted_data")
    private String encryptedData;

    public EncryptedPayload () {}

    public final void setIv(String iv) {
        this.iv = iv;
    }

    public final void setEncryptedKey(String encryptedKey) {
        this.encryptedKey = encryptedKey;
    }

    public final void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }
}
