package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * All fields may be null when the reply omits them, so null must be handled apart from zero.
 */
data class GetBizConvByIdsData(
    @SerializedName("convs")
    val conversations: List<BizConversation>?,
    @SerializedName("total_unread_count")
    val totalUnreadCount: Int?,
    @SerializedName("total_unread_convs")
    val totalUnreadConvs: Int?
)
