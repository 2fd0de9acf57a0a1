/*
 * Gson-mapped record of one tracked event, filled from the JSON keys usage_id, timestamp and info;
 * only the timestamp and info have getters.
 */
package com.dalveren.autotracker.model;

import com.google.gson.annotations.SerializedName;

public final class AutoTrackerRecord {
    @SerializedName("usage_id")
    private int usageId;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("info")
    private AutoViewInfo info;

    public final long getTimestamp(){
        return timestamp;
    }

    public final AutoViewInfo getInfo(){
        return this.info;
    }
}
