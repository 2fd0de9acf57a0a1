/*
 * Tracking callback that records which actions a message offers: invoking it sets biz, message and
 * shop ids on TrackingAttributes, then adds the conversation id, the message type code, one
 * boolean property for each action flag, and is_sender. The shop id is always null, and no account
 * id is set.
 */
package com.dalveren.chat.sdk.domain.tracking

class MessageReportEvent(
    val messageType: Int,
    val timestamp: Long,
    val conversationId: Long,
    val messageTypeCode: Int,
    val hasReportError: Boolean,
    val hasShowOriginal: Boolean,
    val hasHideOriginal: Boolean,
    val hasDelete: Boolean,
    val hasCopyText: Boolean,
    val hasReply: Boolean,
    val hasView: Boolean,
    val hasResend: Boolean,
    val isSender: Boolean
) : (TrackingAttributes) -> Unit {
    val extraValue: Long? = null

    override fun invoke(attributes: TrackingAttributes) {
        attributes.setBizId(messageType)
        attributes.setMessageId(timestamp)
        // The conversation id goes in as a string property, not through setConversationId.
        attributes.gson.addProperty("conversation_id", conversationId.toString())
        attributes.setShopId(extraValue)
        attributes.gson.addProperty("message_type", messageTypeCode)
        attributes.gson.addProperty("has_report_error", hasReportError)
        attributes.gson.addProperty("has_show_original", hasShowOriginal)
        attributes.gson.addProperty("has_hide_original", hasHideOriginal)
        attributes.gson.addProperty("has_delete", hasDelete)
        attributes.gson.addProperty("has_copytext", hasCopyText)
        attributes.gson.addProperty("has_reply", hasReply)
        attributes.gson.addProperty("has_view", hasView)
        attributes.gson.addProperty("has_resend", hasResend)
        attributes.gson.addProperty("is_sender", isSender)
    }
}
