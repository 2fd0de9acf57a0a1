/*
 * Copies the given text to the system clipboard when invoked, writing an empty string when the
 * text is null, and then sends an event through ConfigUtils.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.utils

import android.content.Context
import android.text.ClipboardManager
import com.dalveren.szconfigurationcenter.ConfigUtils

class CopyToClipboardAction(
    private val context: Context,
    private val text: String?
) : () -> Unit {
    override fun invoke() {
        (
            context.applicationContext.getSystemService(
                Context.CLIPBOARD_SERVICE
            ) as ClipboardManager
            ).text = text ?: ""
        ConfigUtils.sendEvent("")
    }
}
