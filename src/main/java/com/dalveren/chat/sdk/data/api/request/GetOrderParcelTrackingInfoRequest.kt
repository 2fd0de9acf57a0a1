/*
 * Request body for parcel tracking info.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * The driver id is sent as a string, together with biz_id.
 */
data class GetOrderParcelTrackingInfoRequest(
    @SerializedName("driver_id") val driverId: String,
    @SerializedName("biz_id") val bizId: Int
)
