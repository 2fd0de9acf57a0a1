package com.dalveren.chat.sdk.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * There is no default, so a reply missing "data" decodes to null.
 */
data class GetBannerInfoResponse(
    @SerializedName("data")
    val data: GetBannerInfoData?
) : BaseResponse2()
