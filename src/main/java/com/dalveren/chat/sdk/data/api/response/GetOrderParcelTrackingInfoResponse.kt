package com.dalveren.chat.sdk.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * A reply without "data" decodes to null, so check it before reading tracking info.
 */
data class GetOrderParcelTrackingInfoResponse(
    @SerializedName("data")
    val data: GetOrderParcelTrackingInfoData?
) : BaseResponse2()
