/*
 * Open chat room message base that adds a mutable hidden flag and a default toChatMessage
 * returning null; equals and hashCode defer to ChatRoomMessage, so hidden never affects equality
 * or hashing.
 */
package com.dalveren.chat.sdk.domain.model

import com.dalveren.sdk.modules.chat.SdkChatMessage

open class ChatModelBase : ChatRoomMessage(), ChatMessageConvertible {

    var hidden: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatModelBase) return false
        if (!super.equals(other)) return false

        return true
    }

    override fun toChatMessage(): SdkChatMessage? {
        return null
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Scales the parent hash by 37, so a parent hash of 5 gives 185.
        result = result * 37
        return result
    }

    final override fun clone(): ChatModelBase = super.clone() as ChatModelBase
}
