/*
 * Result envelope serialized with the keys error, data and errorMessage; the factories set error 0
 * for success and 1 for failure, while of takes any code.
 */
package com.dalveren.web.sdk.bridge.internal;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dalveren.navigator.JsonModel;

public final class BridgeResult2<T extends JsonModel> extends JsonModel {

    /**
     * Shared placeholder with no fields of its own, so data is never null even when a result
     * carries none.
     */
    public static final JsonModel EMPTY_DATA = new JsonModel() {};

    @SerializedName("error")
    private final int errorCode;

    @SerializedName("data")
    @NonNull
    private final JsonModel data;

    @SerializedName("errorMessage")
    @NonNull
    private final String errorMessage;

    public BridgeResult2(int errorCode, @NonNull JsonModel data, @NonNull String errorMessage) {
        this.errorCode = errorCode;
        this.data = data;
        this.errorMessage = errorMessage;
    }

    public static <T extends JsonModel> BridgeResult2<T> of(int errorCode, @NonNull String errorMessage) {
        return new BridgeResult2<>(errorCode, EMPTY_DATA, errorMessage);
    }

    public static <T extends JsonModel> BridgeResult2<T> failure(@NonNull String errorMessage) {
        return new BridgeResult2<>(1, EMPTY_DATA, errorMessage);
    }

    public static <T extends JsonModel> BridgeResult2<T> empty() {
        // Success without payload: code 0, EMPTY_DATA and an empty message.
        return new BridgeResult2<>(0, EMPTY_DATA, "");
    }

    public static <T extends JsonModel> BridgeResult2<T> withData(@NonNull T data) {
        // Success with payload: code 0 and an empty message.
        return new BridgeResult2<>(0, data, "");
    }

}
