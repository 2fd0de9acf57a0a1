package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * Pairs one bizId with the conversation ids listed under it, sent as one element of biz_convs.
 */
data class GetBizConvInfo(
    @SerializedName("biz_id")
    val bizId: Int,
    @SerializedName("conv_ids")
    val convIds: List<String>
)
