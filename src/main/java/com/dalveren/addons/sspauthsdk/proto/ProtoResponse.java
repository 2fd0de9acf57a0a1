/*
 * Immutable JSON response model that carries an integer error code, a data payload and an error
 * message, serialized under the keys error, data and errorMessage.
 */
package com.dalveren.addons.sspauthsdk.proto;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonConfig;
import com.dalveren.addon.common.JsonModel;

public final class ProtoResponse extends JsonModel {
    /**
     * Used as the data payload for every response built by withCode or failure.
     */
    public static final String SOURCE = JsonConfig.EMPTY_JSON;
    @SerializedName("error")
    private final int error;
    @SerializedName("data")
    @NonNull
    private final Object data;
    @SerializedName("errorMessage")
    @NonNull
    private final String errorMessage;

    public ProtoResponse(int error, @NonNull Object data, @NonNull String errorMessage) {
        this.error = error;
        this.data = data;
        this.errorMessage = errorMessage;
    }

    public static ProtoResponse withCode(int code, @NonNull String message) {
        return new ProtoResponse(code, SOURCE, message);
    }

    /**
     * A failure always uses code 1, while success uses code 0 with an empty message.
     */
    public static ProtoResponse failure(@NonNull String message) {
        return new ProtoResponse(1, SOURCE, message);
    }

    public static ProtoResponse success(@NonNull Object data) {
        return new ProtoResponse(0, data, "");
    }
}
