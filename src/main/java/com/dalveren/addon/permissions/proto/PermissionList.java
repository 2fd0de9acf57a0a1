/*
 * Gson-mapped wrapper around the list of permission names stored under the "permissionList" key.
 */
package com.dalveren.addon.permissions.proto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PermissionList {
    @SerializedName("permissionList")
    private final List<String> permissionList;

    public PermissionList(List<String> list) {
        this.permissionList = list;
    }

    public final List<String> getPermissionList() {
        return permissionList;
    }

    /**
     * True only when the list exists and has at least one entry; a null list and an empty list
     * both mean there is nothing to request.
     */
    public final boolean hasPermissions() {
        return this.permissionList != null &&
                !this.permissionList.isEmpty();
    }

}
