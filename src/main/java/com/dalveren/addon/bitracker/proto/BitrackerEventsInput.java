/*
 * Input model whose "events" JSON field is filled by Gson and read through getEvents.
 */
package com.dalveren.addon.bitracker.proto;

import com.google.gson.annotations.SerializedName;

public final class BitrackerEventsInput {
    @SerializedName("events")
    private String events;

    public final String getEvents() {
        return events;
    }
}
