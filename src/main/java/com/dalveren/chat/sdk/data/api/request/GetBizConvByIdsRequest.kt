package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * Each GetBizConvInfo in bizConvs groups conversation ids under one bizId. The secondary
 * constructor passes values by position, so reordering these parameters silently moves its flags.
 */
data class GetBizConvByIdsRequest(
    @SerializedName("biz_convs")
    val bizConvs: List<GetBizConvInfo>,
    @SerializedName("user_id")
    val userId: Long?,
    @SerializedName("need_unread_info")
    val needUnreadInfo: Boolean,
    @SerializedName("need_biz_conv_info")
    val needBizConvInfo: Boolean,
    @SerializedName("biz_conv_info_option")
    val option: BizConvInfoOption?,
    @SerializedName("on_message_received")
    val onMessageReceived: Boolean,
    @SerializedName("user_shop_id")
    val shopId: Long?,
) {
    // asks for conversation info only, without unread info
    constructor(
        bizConvs: List<GetBizConvInfo>,
        option: BizConvInfoOption?,
    ) : this(
        bizConvs,
        null,
        false,
        true,
        option,
        false,
        null
    )
}
