package com.dalveren.chat.sdk.ui.extension

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * Marks every occurrence of a search keyword in a message text with a colour.
 */
object HighlightUtils {

    /**
     * The text with each occurrence of keyword drawn in color; the text unchanged (as it came)
     * when either is empty.
     */
    fun highlight(color: Int, text: CharSequence?, keyword: String?, ignoreCase: Boolean): CharSequence {
        if (text.isNullOrEmpty() || keyword.isNullOrEmpty()) return text ?: ""
        val spannable = SpannableString(text)
        val source = text.toString()
        var start = source.indexOf(keyword, 0, ignoreCase)
        while (start >= 0) {
            val end = start + keyword.length
            spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = source.indexOf(keyword, end, ignoreCase)
        }
        return spannable
    }
}
