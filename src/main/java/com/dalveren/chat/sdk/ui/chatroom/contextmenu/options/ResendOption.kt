/*
 * Adds a resend entry for messages of type 2 whose status is one of five listed codes. When
 * performed, it sends the message on the network bus under the key CHAT_SDK_MSG_RESEND.
 */
package com.dalveren.chat.sdk.ui.chatroom.contextmenu.options

import android.content.Context
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBus
import com.dalveren.chat.sdk.R
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.string
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuAction
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuController

class ResendOption : ContextMenuAction {

    override fun getName(): String = string(R.string.chat_sdk_label_chat_resend)

    override fun isAvailable(message: ChatRoomMessage): Boolean {
        // Both checks must pass: type 2 with an unlisted status, or a listed status with any other
        // type, gives false.
        return message.type == 2 && listOf(0, 1, 18, 5, 4).contains(
            message.status
        )
    }

    override fun perform(message: ChatRoomMessage, context: Context, source: ContextMenuController.ContextMenuSource) {
        // This does not check isAvailable again; the message is wrapped unchanged in a BusEvent.
        EventBus.sendEvent("CHAT_SDK_MSG_RESEND", BusEvent(message), EventBus.BusType.NETWORK_BUS)
    }
}
