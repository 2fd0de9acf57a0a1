/*
 * Gson wrapper that carries the per-kind conversation info, common content and AI video info, each
 * of which may be absent.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName
import com.dalveren.chat.sdk.data.api.response.AIVideoBizConvInfo
import com.dalveren.plugins.chatinterface.bizchat.response.CommonBizConvInfoContent

/**
 * Conversation info under any of its five accepted keys lands in the same bizConvInfo field, so
 * callers read one property whichever kind of conversation the JSON came from.
 */
data class BizConvInfoContent(
    @SerializedName("shopee_food_biz_conv_info", alternate = ["spx_instant_biz_conv_info", "spx_logistics_biz_conv_info", "buyer_food_driver_biz_conv_info", "buyer_food_merchant_biz_conv_info"]) val bizConvInfo: BizConvInfo?,
    @SerializedName("common_biz_conv_info_content") val commonBizConvInfoContent: CommonBizConvInfoContent?,
    @SerializedName("ai_video_biz_conv_info") val aiVideoBizConvInfo: AIVideoBizConvInfo?
)
