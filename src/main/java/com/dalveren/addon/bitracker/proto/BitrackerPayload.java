/*
 * Holds the "payload" JSON object from deserialized input; getPayload returns null when the field
 * was absent.
 */
package com.dalveren.addon.bitracker.proto;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

public final class BitrackerPayload {
    @SerializedName("payload")
    private JsonObject payload;

    public final JsonObject getPayload() {
        return payload;
    }
}
