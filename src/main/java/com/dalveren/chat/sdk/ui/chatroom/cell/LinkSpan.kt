package com.dalveren.chat.sdk.ui.chatroom.cell

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.dalveren.chat.sdk.ChatSdkHelper

internal class LinkSpan(private val link: String, private val enabled: Boolean?) :
        ClickableSpan() {

    private val color: Int = 0

    override fun onClick(view: View) {
        val context = view.context
        // Throws NullPointerException when the span was built with a null enabled flag.
        val isEnabled: Boolean = enabled!!
        ChatSdkHelper.enabledBizIds
    }

    /**
     * Draws the link without underline, in the stored color when one is set and otherwise in the
     * link color that super applies.
     */
    override fun updateDrawState(paint: TextPaint) {
        super.updateDrawState(paint)
        if (color != 0) paint.color = color
        paint.isUnderlineText = false
    }
}
