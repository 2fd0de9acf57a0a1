package com.dalveren.chat.sdk.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * The list can be null as well as empty, so callers should handle both.
 */
data class GetOrderParcelTrackingInfoData(
    @SerializedName("order_parcel_tracking_info_list")
    val orderParcelTrackingInfoList: List<OrderParcelTrackingInfo>?
)
