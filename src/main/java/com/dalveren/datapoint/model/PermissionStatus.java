package com.dalveren.datapoint.model;

import com.google.gson.annotations.SerializedName;

/**
 * One permission's state in a data point: 2 granted, 1 asked before but not granted, 3 never asked.
 */
public final class PermissionStatus {
    @SerializedName(value = "permission")
    public final String permission;
    @SerializedName(value = "status")
    public final int status;

    public PermissionStatus(String permission, int status) {
        this.permission = permission;
        this.status = status;
    }

    @Override
    public String toString() {
        return "{\"permission\":\"" + permission + "\",\"status\":" + status + "}";
    }
}
