/*
 * Offers a copy-text entry in a message's context menu and copies the message's displayed text to
 * the system clipboard. isAvailable gates the entry on the message status. perform either copies
 * at once and shows a toast, or, when the message has a non-empty url and isWhitelistCensored is
 * true, shows a dialog whose callback holds the copy action.
 */
package com.dalveren.chat.sdk.ui.chatroom.contextmenu.options

import android.content.Context
import android.text.ClipboardManager
import android.text.TextUtils
import com.dalveren.chat.sdk.R
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.chat.sdk.string
import com.dalveren.chat.sdk.ui.chatroom.cell.utils.CopyToClipboardAction
import com.dalveren.chat.sdk.ui.chatroom.cell.utils.DialogButtonCallback
import com.dalveren.chat.sdk.ui.chatroom.cell.utils.NoOpAction
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuAction
import com.dalveren.chat.sdk.ui.chatroom.contextmenu.ContextMenuController
import com.dalveren.materialdialogs.MaterialDialog.MaterialDialogBuilder
import com.dalveren.materialdialogs.util.DialogUtils
import com.dalveren.app.manager.ToastManager

class CopyTextOption : ContextMenuAction {

    override fun getName(): String = string(R.string.chat_sdk_label_copy_text)

    override fun isAvailable(message: ChatRoomMessage): Boolean {
        // This is a membership test on a fixed list of six status codes, so any status outside the
        // list makes this return false.
        return listOf(0, 11, 13, 16, 12, 14).contains(message.status)
    }

    override fun perform(message: ChatRoomMessage, context: Context, source: ContextMenuController.ContextMenuSource) {
        // The displayed text is what gets copied; if it is null the text is "",
        // which the check below turns into a no-op.
        val textContent = message.displayContent ?: ""
        val url = message.url
        val isSafeLink = message.isWhitelistCensored

        // Empty text skips both branches, so nothing is copied, no dialog is shown and no toast
        // appears.
        if (!TextUtils.isEmpty(textContent)) {
            // All three conditions must hold for the dialog path: a null url, an empty url or
            // isWhitelistCensored being false each fall through to the direct copy below.
            if (url != null && url.isNotEmpty() && isSafeLink) {
                // Text from a message with a link asks for confirmation before copying
                val title: String = string(R.string.chat_sdk_title_copy_text_alert)
                val content: String = string(R.string.chat_sdk_title_copy_text_alert_content)
                val negative: String = string(R.string.chat_sdk_label_cancel)
                val positive: String = string(R.string.chat_sdk_label_yes_i_am_sure)
                MaterialDialogBuilder(context)
                    .apply {
                        contentColor = DialogUtils.resolveColor(this.context, 0)
                        autoDismiss = true
                        titleColorRes(0)
                        // The text is captured in a CopyToClipboardAction here, so on this path
                        // the copy happens later through the dialog callback, not inside perform;
                        // NoOpAction is its partner.
                        callback = DialogButtonCallback(
                            CopyToClipboardAction(context, textContent),
                            NoOpAction
                        )
                        // Each label is applied only when its string resource is non-empty;
                        // otherwise the builder's own value is left in place.
                        if (title.isNotEmpty()) {
                            this.title = title
                        }
                        if (content.isNotEmpty()) {
                            content(content)
                        }
                        if (negative.isNotEmpty()) {
                            negativeText = negative
                        }
                        if (positive.isNotEmpty()) {
                            positiveText = positive
                        }
                    }.show()

            } else {
                val doneText: String = string(R.string.chat_sdk_copy_text_done)
                // The service is looked up through the application context and cast to the text
                // ClipboardManager, whose text setter replaces the current clipboard contents.
                val clipboard = context.applicationContext.getSystemService("clipboard") as ClipboardManager
                clipboard.text = textContent
                ToastManager.show(null, doneText)
            }
        }
    }
}
