package com.dalveren.chat.sdk.ui.chatroom.cell.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.Patterns
import androidx.appcompat.widget.AppCompatTextView
import com.dalveren.plugins.chat.utils.LinkUtils

object LinkifyHelper {
    @JvmStatic
    @Suppress("RedundantNullableReturnType")
    fun linkify(textView: AppCompatTextView, isDarkTheme: Boolean): String? {
        val spannableString = SpannableString.valueOf(textView.text)
        val m = Patterns.WEB_URL.matcher(spannableString)
        var hasUrl = false
        var url: String? = null
        while (m.find()) {
            val start = m.start()
            val end = m.end()
            val found = m.group(0)
            if (found != null && (found.startsWith("http://") || found.startsWith("https://"))) {
                url = found
                val span = LinkSpan(found,isDarkTheme)
                spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                hasUrl = true
            }
        }
        // The view's text is replaced only when at least one span was added, so text without http
        // links is left untouched.
        if (hasUrl) {
            textView.text = spannableString
            if (!(textView.movementMethod is LinkMovementMethod) &&
                textView.linksClickable
            ) {
                LinkUtils.linkify(textView)
            }
        }
        return if (hasUrl) url else null
    }
}
