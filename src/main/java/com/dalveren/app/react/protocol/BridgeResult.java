package com.dalveren.app.react.protocol;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Reply handed back over a bridge as a JSON string: error 0 with data on success, the caller's
 * code on failure.
 */
public class BridgeResult {

    private static final Gson GSON = new Gson();

    @SerializedName("error")
    private final int error;

    @SerializedName("data")
    private final Object data;

    @SerializedName("errorMessage")
    private final String errorMessage;

    private BridgeResult(int error, Object data) {
        this(error, data, null);
    }

    private BridgeResult(int error, Object data, String errorMessage) {
        this.error = error;
        this.data = data;
        this.errorMessage = errorMessage;
    }

    public static BridgeResult success() {
        return new BridgeResult(0, null);
    }

    public static BridgeResult success(Object data) {
        return new BridgeResult(0, data);
    }

    public static BridgeResult fail(int error) {
        return new BridgeResult(error, null);
    }

    /**
     * A failure that also carries its message; a null message is left out of the JSON.
     */
    public static BridgeResult fail(int error, String errorMessage) {
        return new BridgeResult(error, null, errorMessage);
    }

    public int getError() {
        return error;
    }

    public Object getData() {
        return data;
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
