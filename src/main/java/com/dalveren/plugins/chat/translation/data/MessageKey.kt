/*
 * Identifies one chat message by its message, business and conversation ids, which Gson writes
 * under snake_case keys.
 */
package com.dalveren.plugins.chat.translation.data

import com.google.gson.annotations.SerializedName

class MessageKey(
        @SerializedName("msg_id") private val messageId:String,
        @SerializedName("biz_id") private val bizId: Int,
        @SerializedName("conversation_id") private val convId:String
)
