package com.dalveren.datapoint.model.detail;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the "cpu" object in device status; usage is boxed so it may be null, while cores
 * is always written.
 */
public final class CpuInfo {

    @SerializedName("cores")
    public int cores;

    @SerializedName("usage")
    public Double usage;

    @SerializedName("type")
    public String type;

    public CpuInfo(int cores, Double usage, String type) {
        this.cores = 0;
        this.cores = cores;
        this.usage = usage;
        this.type = type;
    }

    // Not meant to be called; instances are built with the field constructor.
    public CpuInfo() {
        throw null;
    }
}
