/*
 * JSON shape of a permission result: each list holds one element per entry, in the same order, and
 * is null when there is no entry list.
 */
package com.dalveren.addon.permissions.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class PermissionResponseData(
    @field:SerializedName("resultList") val resultList: List<Boolean>?,
    @field:SerializedName("authorizationStatuses") val authorizationStatuses: List<Int>?,
    @field:SerializedName("popupTapAction") val popupTapAction: Int,
    @field:SerializedName("additionalInfo") val additionalInfo: List<Int>?,
) : JsonModel()
