package com.dalveren.datapoint.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The permission-status section of a data point: the states of the permissions the app reports.
 */
public final class PermissionStatusInfo {
    @SerializedName(value = "permission_list")
    public final List<PermissionStatus> permissionList;

    public PermissionStatusInfo(List<PermissionStatus> permissionList) {
        this.permissionList = permissionList;
    }
}
