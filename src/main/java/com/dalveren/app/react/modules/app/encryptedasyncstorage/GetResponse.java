package com.dalveren.app.react.modules.app.encryptedasyncstorage;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of GAEncryptedAsyncStorage.get, in the bridge's response shape: error code, the
 * stored value as data, error message.
 */
public final class GetResponse {
    @SerializedName("error")
    private final int error;

    @SerializedName("data")
    private final String data;

    @SerializedName("errorMessage")
    private final String errorMessage;

    public GetResponse(int error, String data, String errorMessage) {
        this.error = error;
        this.data = data;
        this.errorMessage = errorMessage;
    }
}
