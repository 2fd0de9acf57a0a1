/*
 * Invoking it sets biz, message, conversation, shop and account ids on TrackingAttributes and adds
 * message_type and is_sender properties; the shop id is always null and the account id always 0.
 */
package com.dalveren.chat.sdk.domain.tracking

class MessageSenderEvent(
    val messageType: Int,
    val timestamp: Long,
    val messageTypeCode: Int,
    val messageId: Long,
    val isSender: Boolean
) : (TrackingAttributes) -> Unit {
    val extraValue: Long? = null
    val extraLong: Long = 0L

    override fun invoke(attributes: TrackingAttributes) {
        attributes.setBizId(messageType)
        attributes.setMessageId(timestamp)
        attributes.gson.addProperty("message_type", messageTypeCode)
        attributes.setConversationId(messageId)
        attributes.setShopId(extraValue)
        attributes.setAccountId(extraLong)
        attributes.gson.addProperty("is_sender", isSender)
    }
}
