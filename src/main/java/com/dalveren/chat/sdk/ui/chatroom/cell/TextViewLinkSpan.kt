/*
 * A click span bound to a SpannableTextView; clicking reads helper state and the view's context.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.dalveren.chat.sdk.ChatSdkHelper

internal class TextViewLinkSpan(private val textView: SpannableTextView) : ClickableSpan() {
    override fun onClick(widget: View) {
        ChatSdkHelper.enabledBizIds
        val context = textView.context
    }

    /**
     * super is not called, so only the underline is removed and the link colour is not applied.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
