package com.dalveren.chat.sdk.domain.model

import com.dalveren.sdk.modules.chat.SdkChatMessage

class ChatModelImpl : ChatModelBase() {
    /**
     * Equal to any model that the base equality accepts.
     */
    override fun equals(other: Any?): Boolean = super.equals(other)

    override fun toChatMessage(): SdkChatMessage? {
        return null
    }

    override fun hashCode(): Int = super.hashCode()
}
