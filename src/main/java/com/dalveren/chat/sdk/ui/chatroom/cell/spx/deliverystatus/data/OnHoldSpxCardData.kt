package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.data

import com.dalveren.chat.sdk.data.proto.ChatMsgOnHoldSPXCard
import com.dalveren.chat.sdk.domain.model.ChatModelBase

/**
 * The on-hold SPX card's message class and its resolution from a chat message, shared by
 * OnHoldCardCell and OnHoldTextCell.
 */
object OnHoldSpxCardData {

    @JvmField
    val cachedClazz: Class<ChatMsgOnHoldSPXCard> = ChatMsgOnHoldSPXCard::class.java

    /**
     * Resolves the card through TranslatedTextResolver, as the delivered cells do.
     */
    fun resolveMessage(message: ChatModelBase): ChatMsgOnHoldSPXCard {
        return TranslatedTextResolver.resolveMessage(message) as ChatMsgOnHoldSPXCard
    }
}
