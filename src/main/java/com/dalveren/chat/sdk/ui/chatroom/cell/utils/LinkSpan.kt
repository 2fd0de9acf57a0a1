/*
 * Link span whose text is white in dark themes and black otherwise, with no underline; tapping it
 * does nothing.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.utils

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

class LinkSpan(private val url: String, isDarkTheme: Boolean) : ClickableSpan() {
    @ColorInt
    private val textColor: Int = if (isDarkTheme) Color.WHITE else Color.BLACK

    override fun onClick(widget: View) {
        // Clicks on the link are not handled by this span
    }

    override fun updateDrawState(ds: TextPaint) {
        // The super call applies the default link style first, so the color and underline settings
        // below override it.
        super.updateDrawState(ds)
        ds.color = textColor
        ds.isUnderlineText = false
    }
}
