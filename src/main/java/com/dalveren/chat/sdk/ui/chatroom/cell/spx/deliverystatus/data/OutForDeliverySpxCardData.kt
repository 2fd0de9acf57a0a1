package com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.data

import com.dalveren.chat.sdk.data.proto.ChatMsgOutForDeliverySPXCard
import com.dalveren.chat.sdk.domain.model.ChatModelBase

/**
 * The out-for-delivery SPX card's message class and its resolution from a chat message, shared by
 * OutForDeliveryCardCell and OutForDeliveryTextCell.
 */
object OutForDeliverySpxCardData {

    @JvmField
    val cachedClazz: Class<ChatMsgOutForDeliverySPXCard> = ChatMsgOutForDeliverySPXCard::class.java

    /**
     * Resolves the card through TranslatedTextResolver, as the delivered cells do.
     */
    fun resolveMessage(message: ChatModelBase): ChatMsgOutForDeliverySPXCard {
        return TranslatedTextResolver.resolveMessage(message) as ChatMsgOutForDeliverySPXCard
    }
}
