/*
 * Holds the chat search parameters as Gson-serialized fields with snake_case keys.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * Every field is private and nullable, so values are fixed at construction, and offset is a String
 * like the response's next_offset.
 */
data class ChatSearchRequest(
    @SerializedName("conversation_id") private val conversationId: String?,
    @SerializedName("keyword") private val keyword: String?,
    @SerializedName("limit") private val limit: Int?,
    @SerializedName("offset") private val offset: String?,
    @SerializedName("biz_ids") private val bizIdList: List<Int>?,
)
