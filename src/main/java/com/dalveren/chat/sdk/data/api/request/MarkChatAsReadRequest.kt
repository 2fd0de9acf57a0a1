/*
 * Request body holding a conversation, a message id and an optional user id. The data class
 * derives equality and toString from all four properties.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

data class MarkChatAsReadRequest(
        @SerializedName("biz_id")
        private val bizId: Int,
        @SerializedName("conversation_id")
        private val convId: String,
        @SerializedName("msg_id")
        private val msgId: String,
        @SerializedName("user_id")
        private val userId: Long? = null
)
