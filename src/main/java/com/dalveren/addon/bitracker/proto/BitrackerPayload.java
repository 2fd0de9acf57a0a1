package com.dalveren.addon.bitracker.proto;

import com.google.gson.annotations.SerializedName;
import com.google.gson.q;

/**
 * Payload read from JSON; null when the key is absent.
 */
public final class BitrackerPayload {
    @SerializedName("payload")
    private q payload;

    public final q getPayload() {
        return payload;
    }
}
