/*
 * Gson-mapped block of user, device and app build attributes, each serialized under the snake_case
 * key in its annotation.
 */
package com.ixbevo.cybereye.network

import com.google.gson.annotations.SerializedName

/**
 * Only uid is mutable, so it can be replaced after construction.
 */
data class BaseInfo(
    @SerializedName("user_id") var uid: String,
    @SerializedName("region") val region: String,
    @SerializedName("environment") val environment: String,
    @SerializedName("platform") val platform: String = "Android", // fixed
    @SerializedName("app") val app: String,
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("rn_version") val rnVersion: String,
    @SerializedName("device_id") val deviceId: String,
)
