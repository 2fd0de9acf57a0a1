/*
 * Defines a report-error entry for the message context menu. perform posts a
 * ClickHoldMessageOptionReportErrorButton built with two zero longs, then the translationError
 * event from the injected UiEventBus, with the pressed message as its payload.
 */
package com.dalveren.chat.sdk.ui.chatroom.contextmenu.options

import android.annotation.SuppressLint
import android.content.Context
import com.dalveren.chat.sdk.R
import com.dalveren.chat.sdk.di.eventbus.UiEventBus
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.string
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuAction
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuController
import com.dalveren.chat.sdk.ui.chatroom.model.event.ChatMessageEvent.ClickHoldMessageOptionReportErrorButton

class ReportErrorOption(val uiEventBus: UiEventBus) : ContextMenuAction {
    override fun getName(): String = string(
        R.string.chat_sdk_option_report_error
    )

    override fun isAvailable(message: ChatRoomMessage): Boolean {
        // This returns false for every message, whatever its status, type or content.
        return false
    }

    /**
     * This suppresses Android lint's warning about ignored return values inside this method only.
     */
    @SuppressLint("CheckResult")
    override fun perform(message: ChatRoomMessage, context: Context, source: ContextMenuController.ContextMenuSource) {
        // This event carries no message, only the two zero values, and it is posted before
        // translationError.
        ClickHoldMessageOptionReportErrorButton(0L, 0L).post()
        // The report event carries the pressed message in its payload b.
        uiEventBus.instance.translationError.apply {
            b = message
        }.post()
    }
}
