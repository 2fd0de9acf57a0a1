package com.dalveren.addon.clipboard.impl

import android.content.Context

/**
 * The clipboard as the fork React Native package uses it: copies go through copyToClipboard, which
 * hosts may extend (ToastClipboardService shows a toast after a copy).
 */
open class ClipboardService(context: Context) : ClipboardImpl(context) {

    open fun copyToClipboard(text: String, plainTextOnly: Boolean): Boolean = super.copyText(text, plainTextOnly)

    override fun setText(text: String, listenMoreMinutes: Boolean): Boolean = copyToClipboard(text, true)
}
