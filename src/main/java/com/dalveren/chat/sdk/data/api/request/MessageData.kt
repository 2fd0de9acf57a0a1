/*
 * Holds one message's ids, type and creation time as Gson maps them from JSON, all as nullable
 * numbers. equals and hashCode compare all seven fields by value.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Gson can use
 * it to build instances and leave absent keys null.
 */
class MessageData(
    @SerializedName("msg_id")
    var messageId: Long? = null,

    @SerializedName("sender_id")
    var senderId: Long? = null,

    @SerializedName("receiver_id")
    var receiverId: Long? = null,

    @SerializedName("conversation_id")
    var conversationId: Long? = null,

    @SerializedName("biz_id")
    var bizId: Int? = null,

    @SerializedName("msg_type")
    var messageType: Int? = null,

    @SerializedName("create_time")
    var createTime: Long? = null
) {
    override fun toString() = "MessageData(messageId=$messageId, senderId=$senderId, receiverId=$receiverId, conversationId=$conversationId, bizId=$bizId, messageType=$messageType, createTime=$createTime)"
    /**
     * Folds each field in as 31*result plus its hash, with null counting as 0. For example,
     * messageId 1 with all other fields null yields 31^6 = 887503681.
     */
    override fun hashCode(): Int {
        var result = messageId?.hashCode() ?: 0
        result = 31 * result + (senderId?.hashCode() ?: 0)
        result = 31 * result + (receiverId?.hashCode() ?: 0)
        result = 31 * result + (conversationId?.hashCode() ?: 0)
        result = 31 * result + (bizId?.hashCode() ?: 0)
        result = 31 * result + (messageType?.hashCode() ?: 0)
        result = 31 * result + (createTime?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageData) return false

        if (messageId != other.messageId) return false
        if (senderId != other.senderId) return false
        if (receiverId != other.receiverId) return false
        if (conversationId != other.conversationId) return false
        if (bizId != other.bizId) return false
        if (messageType != other.messageType) return false
        if (createTime != other.createTime) return false

        return true
    }
}
