/*
 * Provides a go-to-link entry in the message context menu that is offered only when the message's
 * url is neither null nor empty.
 */
package com.dalveren.chat.sdk.ui.chatroom.contextmenu.options

import android.content.Context
import com.dalveren.chat.sdk.R
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.string
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuAction
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuController

class GoToLinkOption : ContextMenuAction {

    override fun getName(): String = string(R.string.chat_sdk_go_to_link)

    override fun isAvailable(message: ChatRoomMessage): Boolean {
        return !message.url.isNullOrEmpty()
    }

    override fun perform(message: ChatRoomMessage, context: Context, source: ContextMenuController.ContextMenuSource) {
        // perform checks the url again on its own and returns at once when it is null or empty,
        // without relying on isAvailable having been called.
        if (message.url.isNullOrEmpty()) return

        message.isWhitelistCensored
    }
}
