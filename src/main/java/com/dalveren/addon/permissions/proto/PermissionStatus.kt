package com.dalveren.addon.permissions.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

/**
 * status: 0 granted, 1 known but not granted, 2 no info for the permission.
 */
data class PermissionStatus(
    @field:SerializedName("status") val status: Int
) : JsonModel()
