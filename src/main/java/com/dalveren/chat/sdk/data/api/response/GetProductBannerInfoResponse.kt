package com.dalveren.chat.sdk.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * A reply without "data" decodes to null, so check it before reading banners.
 */
data class GetProductBannerInfoResponse(
    @SerializedName("data")
    val data: GetProductBannerInfoData?
) : BaseResponse2()
