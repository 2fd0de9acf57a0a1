package com.dalveren.chat.sdk.data.mapper

import com.dalveren.chat.sdk.data.db.entities.ChatMessageEntity
import com.dalveren.chat.sdk.data.proto.ChatGeneralText
import com.dalveren.plugins.chatinterface.bizchat.BizChatMessage

internal object DbMessageMapper {
    fun toBizChatMessage(dbMessage: ChatMessageEntity): BizChatMessage {
        // Prefers the stored preview bytes. When those are null, the older text field is wrapped
        // in a ChatGeneralText and encoded, so the message always gets preview bytes.
        val previewText = dbMessage.customPreviewText ?: ChatGeneralText.Builder()
            .text(dbMessage.customPreviewTextDeprecated)
            .build()
            .toByteArray()
        // The first arguments are positional, so their order must match the BizChatMessage
        // parameter order; the last three are named, past the parameters that have defaults.
        return BizChatMessage(
            dbMessage.bizId,
            dbMessage.convId,
            dbMessage.messageId,
            dbMessage.fromUser,
            dbMessage.timestamp,
            dbMessage.type,
            dbMessage.status,
            dbMessage.requestId,
            dbMessage.opt,
            dbMessage.scamOption,
            previewText,
            dbMessage.errorContent,
            dbMessage.content,
            dbMessage.unsupportedInfo,
            warningTipType = dbMessage.warningTipType,
            entryPoint = dbMessage.entryPoint,
            chatLabelType = dbMessage.labelType
        )
    }
}
