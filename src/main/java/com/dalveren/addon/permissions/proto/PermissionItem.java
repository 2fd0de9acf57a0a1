/*
 * Gson-mapped permission item that exposes only the name read from the "name" JSON key.
 */
package com.dalveren.addon.permissions.proto;

import com.google.gson.annotations.SerializedName;

public final class PermissionItem {
    @SerializedName("name")
    private String name;

    public final String getName() {
        return name;
    }
}
