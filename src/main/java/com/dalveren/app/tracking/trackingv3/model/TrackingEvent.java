/*
 * Envelope around one Info that UserActionV3 logs. It adds a millisecond timestamp, taken at
 * creation unless the second constructor supplies one, plus fixed type "v3" and source "android"
 * fields.
 */
package com.dalveren.app.tracking.trackingv3.model;

import org.jetbrains.annotations.NotNull;

public final class TrackingEvent {
    @NotNull
    private final Info info;
    private long timestamp = System.currentTimeMillis();
    @NotNull
    private final String type = "v3";
    @NotNull
    private final String source = "android";

    public TrackingEvent(@NotNull Info info2) {
        this.info = info2;
    }

    @NotNull
    public final Info getInfo() {
        return this.info;
    }

    public final boolean isClickEvent() {
        return this.info.isClickEvent();
    }

    public final boolean isV3Event() {
        // type is final and always "v3", so this returns true for every instance.
        return "v3".equals(this.type);
    }

    public TrackingEvent(@NotNull Info info2, long j) {
        this.info = info2;
        this.timestamp = j;
    }
}
