package com.dalveren.chat.sdk.domain.model

import com.dalveren.sdk.modules.chat.SdkChatMessage

class ChatModelImpl : ChatModelBase() {
    /**
     * Equal only to another ChatModelImpl that the base equality also accepts.
     */
    override fun equals(other: Any?): Boolean = super.equals(other) && other is ChatModelImpl

    override fun toChatMessage(): SdkChatMessage? {
        return null
    }

    override fun hashCode(): Int = super.hashCode() * 37
}
