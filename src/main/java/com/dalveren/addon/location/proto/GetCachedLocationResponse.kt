/*
 * Gson model of a cached fix; LocationProviderImpl fills timestamp in seconds and leaves
 * relative_time null.
 */
package com.dalveren.addon.location.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class GetCachedLocationResponse(
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("relative_time") val relativeTime: Long?,
) : JsonModel()
