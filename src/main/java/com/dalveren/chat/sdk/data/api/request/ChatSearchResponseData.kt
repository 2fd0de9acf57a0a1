/*
 * Carries the matched messages and the paging state of a chat search.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName
import com.dalveren.chat.sdk.data.api.response.BaseResponse2

/**
 * Every parameter has a default, so the class can be built with no arguments; nextOffset has the
 * same String type as ChatSearchRequest's offset.
 */
data class ChatSearchResponseData(
    @SerializedName("matched_msgs") val matchedMessages: List<String>? = null,
    @SerializedName("total") val total: Int? = 0,
    @SerializedName("has_more") val hasMore: Boolean? = false,
    @SerializedName("next_offset") val nextOffset: String? = "",
) : BaseResponse2()
