/*
 * Request body naming a conversation by business id and conversation id. The data class derives
 * equality from both.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

data class MarkChatAsUnreadRequest(
        @SerializedName("biz_id")
        private val bizId: Int,
        @SerializedName("conversation_id")
        private val convId: String
)
