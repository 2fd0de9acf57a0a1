/*
 * Invoking it sets biz, message, conversation, shop and account ids on TrackingAttributes, adds
 * message_type and is_sender, then the two language codes; here extraLong is the always-null shop
 * id and extraValue the always-zero account id.
 */
package com.dalveren.chat.sdk.domain.tracking

class MessageTranslationEvent(
    val messageType: Int,
    val timestamp: Long,
    val messageTypeCode: Int,
    val messageId: Long,
    val isSender: Boolean,
    val originalLanguage: String?,
    val targetLanguage: String?
) : (TrackingAttributes) -> Unit {
    val extraLong: Long? = null
    val extraValue: Long = 0L

    override fun invoke(attributes: TrackingAttributes) {
        attributes.setBizId(messageType)
        attributes.setMessageId(timestamp)
        attributes.gson.addProperty("message_type", messageTypeCode)
        attributes.setConversationId(messageId)
        attributes.setShopId(extraLong)
        attributes.setAccountId(extraValue)
        attributes.gson.addProperty("is_sender", isSender)
        // A null language goes through Gson's addProperty(String, String), which stores a JSON
        // null.
        attributes.gson.addProperty("original_language", originalLanguage)
        attributes.gson.addProperty("target_language", targetLanguage)
    }
}
