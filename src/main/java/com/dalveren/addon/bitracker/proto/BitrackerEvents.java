/*
 * Gson-bound wrapper exposing the serialized "events" string read-only through getEvents.
 */
package com.dalveren.addon.bitracker.proto;

import com.google.gson.annotations.SerializedName;

public final class BitrackerEvents {
    @SerializedName("events")
    private final String events = null;

    public final String getEvents() {
        return events;
    }
}
