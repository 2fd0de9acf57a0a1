package com.dalveren.chat.sdk.ui.chatroom.cell

import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ClickableSpan
import com.amulyakhare.textie.a_2

/**
 * Textie formatter for a system notice's link: the whole text gets one span made by [newSpan]
 * (a new one each time), exclusive at both edges, and comes back as an immutable copy.
 */
class LinkSpanFormatter(private val newSpan: () -> ClickableSpan) : a_2 {

    override fun a(text: Any?): SpannedString {
        val string = SpannableString(text as CharSequence)
        string.setSpan(newSpan(), 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return SpannedString(string)
    }
}
