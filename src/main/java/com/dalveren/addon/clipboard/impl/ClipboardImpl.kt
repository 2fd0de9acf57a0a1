package com.dalveren.addon.clipboard.impl

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import com.dalveren.addon.clipboard.ClipboardBridge
import com.dalveren.addon.clipboard.proto.ClipboardContent

/**
 * The device clipboard through the system ClipboardManager; texts are put as plain-text clips.
 */
open class ClipboardImpl(context: Context) : ClipboardBridge {

    private val appContext: Context = context.applicationContext ?: context

    private val manager: ClipboardManager?
        get() = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

    /**
     * Puts the text on the clipboard; false when there is no clipboard service or it refuses.
     */
    open fun copyText(text: String, notify: Boolean): Boolean {
        val clipboard = manager ?: return false
        return try {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun setText(text: String, listenMoreMinutes: Boolean): Boolean = copyText(text, listenMoreMinutes)

    override fun getText(): ClipboardContent.PlainTextContent {
        val clip = manager?.primaryClip
        if (clip == null || clip.itemCount == 0) {
            return ClipboardContent.PlainTextContent.DEFAULT
        }
        val text = clip.getItemAt(0).coerceToText(appContext)?.toString() ?: ""
        return ClipboardContent.PlainTextContent(ClipDescription.MIMETYPE_TEXT_PLAIN, text)
    }

    override fun hasText(): Boolean {
        val description = manager?.primaryClipDescription ?: return false
        return description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) ||
            description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)
    }

    override fun isEmpty(): Boolean = manager?.hasPrimaryClip() != true
}
