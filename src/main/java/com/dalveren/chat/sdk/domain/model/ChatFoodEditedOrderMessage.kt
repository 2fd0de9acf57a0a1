/*
 * Chat message for an edited food order that converts itself into an "edit_order_card" payload and
 * builds the route to the order's edit details.
 */
package com.dalveren.chat.sdk.domain.model

import com.google.gson.JsonObject
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.sdk.modules.chat.ChatMessagePayload

class ChatFoodEditedOrderMessage : ChatRoomMessage(), ChatMessageConvertible {
    var orderId: String? = null

    /**
     * The JSON content carries the message id, the chat id as a string and the item id; orderId is
     * not part of it.
     */
    override fun toChatMessage(): ChatMessagePayload {
        val content = JsonObject().apply {
            addProperty("message_id", msgId)
            addProperty("conversation_id", chatId.toString())
            addProperty("item_id", itemId)
        }
        return ChatMessagePayload("edit_order_card", "edit_order_card", content)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requiring the exact same runtime class means an instance of a subclass never equals this
        // one.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ChatFoodEditedOrderMessage

        if (orderId != other.orderId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (orderId?.hashCode() ?: 0)
        return result
    }

    /**
     * The path depends on whether food merchant chat is enabled; orderId is interpolated as is, so
     * a null id appears as the text "null".
     */
    fun getOrderDetailsUrl() =
        if (ChatSdkHelper.isFoodMerchantChatEnabled()) {
            "rn/@shopee-rn/merchant-food/EDIT_ORDER_HISTORY?orderId=$orderId"
        } else {
            "rn/@shopee-rn/now-food/EDITED_ORDER_DETAILS?orderId=$orderId"
        }
}
