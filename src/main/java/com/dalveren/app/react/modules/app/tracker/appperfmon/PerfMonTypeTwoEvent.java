/*
 * Wraps a JSON payload as a monitoring record whose type is fixed at 2 and subtype at 1, and Gson
 * writes the two fields under the names subtype and payload.
 */
package com.dalveren.app.react.modules.app.tracker.appperfmon;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;
import com.dalveren.monitor.network.model.BaseRecord;

import org.jetbrains.annotations.NotNull;

public final class PerfMonTypeTwoEvent extends BaseRecord {

    @SerializedName("subtype")
    private final int subtype;

    @SerializedName("payload")
    @NotNull
    private final JsonObject payload;

    public PerfMonTypeTwoEvent(@NotNull JsonObject payload) {
        this.subtype = 1;
        this.payload = payload;
    }

    @Override
    public final int getType() {
        return 2;
    }
}
