package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName
import com.dalveren.chat.sdk.data.api.response.BaseResponse2

/**
 * A reply without "data" leaves this null, so check it before reading results.
 */
data class GetBizConvByIdsResponse(
    @SerializedName("data")
    val data: GetBizConvByIdsData? = null
) : BaseResponse2()
