package com.dalveren.chat.sdk.domain.model

/**
 * A message as the biz chat rooms show it: ChatMessage under the names the rooms use (messageId is
 * msgId, conversationId is chatId), with the local id a message has before the server numbers it and
 * the search highlight it is shown with.
 */
open class ChatRoomMessage : ChatMessage() {

    var messageId: Long
        get() = msgId
        set(value) {
            msgId = value
        }

    var conversationId: Long
        get() = chatId
        set(value) {
            chatId = value
        }

    var localMessageId: Long = 0

    /** The biz chat (a ChatBizID value) the message belongs to; its handler is looked up by it. */
    var bizId: Int = 0

    var highlightInfo: ChatHighlightInfo? = null

    /** The flag the text cell hands to each link span it puts over a URL (null: none given). */
    var linkFlag: Boolean? = null

    /** The last URL the text cell made clickable, null when the text has none. */
    @JvmField
    var linkUrl: String? = null

    @Throws(CloneNotSupportedException::class)
    override fun clone(): ChatRoomMessage {
        return super.clone() as ChatRoomMessage
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatRoomMessage) return false
        if (!super.equals(other)) return false
        if (localMessageId != other.localMessageId) return false
        if (bizId != other.bizId) return false
        if (highlightInfo != other.highlightInfo) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + localMessageId.hashCode()
        result = 31 * result + bizId
        result = 31 * result + (highlightInfo?.hashCode() ?: 0)
        return result
    }
}
