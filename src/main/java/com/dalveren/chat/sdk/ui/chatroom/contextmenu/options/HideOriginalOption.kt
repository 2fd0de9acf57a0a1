/*
 * Defines a hide-original entry for the message context menu that posts two events when performed.
 * First comes a ClickHoldMessageOptionHideOriginalButton built with two zero longs, then the
 * hideClick event taken from the injected UiEventBus, with the message set as its payload.
 */
package com.dalveren.chat.sdk.ui.chatroom.contextmenu.options

import android.content.Context
import com.dalveren.chat.sdk.R
import com.dalveren.chat.sdk.di.eventbus.UiEventBus
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.string
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuAction
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuController
import com.dalveren.chat.sdk.ui.chatroom.model.event.ChatMessageEvent.ClickHoldMessageOptionHideOriginalButton

class HideOriginalOption(val uiEventBus: UiEventBus) : ContextMenuAction {

    override fun getName(): String = string(
        R.string.chat_sdk_option_hide_original
    )

    override fun isAvailable(message: ChatRoomMessage): Boolean {
        // This returns false for every message, whatever its status, type or content.
        return false
    }

    override fun perform(message: ChatRoomMessage, context: Context, source: ContextMenuController.ContextMenuSource) {
        // This event carries no message, only the two zero values, and it is posted before the
        // hideClick event.
        ClickHoldMessageOptionHideOriginalButton(0L, 0L).post()
        // The hide event carries the pressed message in its payload b.
        uiEventBus.instance.hideClick.apply {
            b = message
        }.post()
    }
}
