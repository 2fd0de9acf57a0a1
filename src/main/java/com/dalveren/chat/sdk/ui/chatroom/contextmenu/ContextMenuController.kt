/*
 * Builds a context menu for a chat message and shows it as a MaterialDialog list. Each candidate
 * option first decides through isAvailable whether it applies to the message, and copy text, show
 * original, hide original and report error are also gated by flags in ContextMenuOptions. The
 * chosen options keep their candidate order, their names become the dialog items, and tapping an
 * item runs the option at that position. After the dialog is shown, an impression event records
 * which options were offered.
 */
package com.dalveren.chat.sdk.ui.chatroom.contextmenu

import android.content.Context
import com.dalveren.chat.sdk.di.eventbus.UiEventBus
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.options.CopyTextOption
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.options.GoToLinkOption
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.options.HideOriginalOption
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.options.ReportErrorOption
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.options.ResendOption
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.options.ShowOriginalOption
import com.dalveren.chat.sdk.ui.chatroom.model.event.ChatMessageEvent
import com.dalveren.materialdialogs.MaterialDialog

class ContextMenuController constructor(mUIEventBus: UiEventBus) {

    private val defaultOptions: List<ContextMenuAction> = listOf(
        ResendOption(),
        CopyTextOption(),
        GoToLinkOption()
    )

    private val eventOptions: List<ContextMenuAction> = listOf(
        ShowOriginalOption(mUIEventBus),
        HideOriginalOption(mUIEventBus),
        ReportErrorOption(mUIEventBus)
    )

    /**
     * Candidate options in display order: resend, copy text, go to link, show original,
     * hide original, report error.
     */
    private val allOptions = ArrayList<ContextMenuAction>(defaultOptions + eventOptions)

    fun showMenu(context: Context, message: ChatRoomMessage, config: ContextMenuOptions, source: ContextMenuSource) {
        displayMenu(context, message, config, source)
    }

    fun displayMenu(context: Context, message: ChatRoomMessage, config: ContextMenuOptions, source: ContextMenuSource) {
        // Messages with status 104, or messages that are blacklist-censored, get neither a menu
        // nor an impression event.
        if(message.status == 104 || message.isBlacklistCensored) {
            return
        }

        val options = ArrayList<ContextMenuAction>()

        // These flags record which options made it into the menu so they can be reported in the
        // impression event; show tracks resend.
        var show = false
        var hideOriginal = false
        var reportError = false
        var showOriginal = false
        var copyText = false

        for (option in allOptions) {
            // For example, when copyTextEnabled is false, an available CopyTextOption is still
            // dropped and copyText stays false.
            var shouldAdd = option.isAvailable(message)
            when(option) {
                is CopyTextOption -> {
                    copyText = shouldAdd && config.copyTextEnabled
                    shouldAdd = copyText
                }
                is ResendOption -> {
                    // Resend depends only on isAvailable and has no config flag; go-to-link
                    // likewise keeps its isAvailable result but is not reported in the event.
                    show = shouldAdd
                }
                is GoToLinkOption -> {

                }
                is ShowOriginalOption -> {
                    showOriginal = shouldAdd && config.showOriginalEnabled
                    shouldAdd = showOriginal
                }
                is HideOriginalOption -> {
                    hideOriginal = shouldAdd && config.hideOriginalEnabled
                    shouldAdd = hideOriginal
                }
                is ReportErrorOption -> {
                    reportError = shouldAdd && config.reportErrorEnabled
                    shouldAdd = reportError
                }
                else -> {
                    // Any other option type is added whether or not isAvailable allowed it.
                    shouldAdd = true
                }
            }

            if (shouldAdd) {
                options.add(option)
            }
        }

        // If no option passes, nothing is shown and no event is posted.
        if (options.isEmpty()) {
            return
        }

        val optionStrings = ArrayList<String>(options.size)
        options.forEach {
            optionStrings.add(it.getName())
        }

        MaterialDialog.Builder(context).apply {
            items(*optionStrings.toTypedArray())
            // The position indexes the filtered options list, which matches optionStrings because
            // both were built in the same order.
            itemsCallback { _, _, position, _ ->
                options[position].perform(message, context, source)
            }
        }.show()

        // This event is posted as soon as the dialog is shown, before any choice is made. Delete,
        // reply and view are always reported as false, and isSender is always reported as true.
        ChatMessageEvent.ImpressionHoldMessageOption(
            0, 0, message.status,
            hasReportError = reportError, hasShowOriginal = showOriginal, hasHideOriginal = hideOriginal,
            hasDelete = false, hasCopyText = copyText, hasReply = false, hasView = false,
            hasResend = show, isSender = true
        ).post()
    }

    /**
     * Passed through to the chosen option's perform call to say whether the menu came from a long
     * press on the bubble or a tap on the error icon.
     */
    enum class ContextMenuSource {
        @Suppress("EnumEntryName")
        LONG_PRESS_ON_BUBBLE,
        CLICK_ON_ERROR_ICON
    }
}
