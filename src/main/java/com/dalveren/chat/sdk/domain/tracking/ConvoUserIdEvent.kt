/*
 * When invoked with TrackingAttributes, sets biz, message, conversation, shop and account ids from
 * fixed values and adds convo_userid; the shop id passed is always null and the account id always
 * 0.
 */
package com.dalveren.chat.sdk.domain.tracking

class ConvoUserIdEvent(
    val messageType: Int,
    val timestamp: Long,
    val messageId: Long,
    val convoUserId: Long
) : (TrackingAttributes) -> Unit {
    val extraValue: Long? = null
    val extraLong: Long = 0L

    override fun invoke(attributes: TrackingAttributes) {
        attributes.setBizId(messageType)
        attributes.setMessageId(timestamp)
        attributes.setConversationId(messageId)
        attributes.setShopId(extraValue)
        attributes.setAccountId(extraLong)
        attributes.gson.addProperty("convo_userid", convoUserId)
    }
}
