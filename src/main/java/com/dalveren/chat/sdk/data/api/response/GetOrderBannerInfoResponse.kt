package com.dalveren.chat.sdk.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * A reply without "data" decodes to null, so check it before reading banners.
 */
data class GetOrderBannerInfoResponse(
    @SerializedName("data")
    val data: GetOrderBannerInfoData?
) : BaseResponse2()
