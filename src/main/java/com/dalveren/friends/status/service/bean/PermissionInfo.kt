/*
 * Holds one named permission and whether it is enabled, mapped by Gson.
 */
package com.dalveren.friends.status.service.bean

import com.google.gson.annotations.SerializedName

data class PermissionInfo(
    @SerializedName("permission_name") var permissionName: String?,
    @SerializedName("is_permission_enable") var isPermissionEnable: Boolean?
)
