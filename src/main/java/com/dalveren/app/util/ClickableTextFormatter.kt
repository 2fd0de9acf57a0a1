package com.dalveren.app.util

import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ClickableSpan
import android.view.View
import com.amulyakhare.textie.a_2

/**
 * Makes a piece of text a link that runs the listener when tapped. clear() (or release()) drops
 * the listener, so a view that is going away is not kept by the text; a tap then does nothing.
 */
class ClickableTextFormatter(listener: View.OnClickListener?) : a_2 {

    private var listener: View.OnClickListener? = listener

    override fun a(text: Any?): SpannedString {
        val string = SpannableString(text as? CharSequence ?: "")
        string.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener?.onClick(widget)
            }
        }, 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return SpannedString(string)
    }

    fun clear() {
        listener = null
    }

    fun release() {
        clear()
    }
}
