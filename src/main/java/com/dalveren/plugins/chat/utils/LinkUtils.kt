package com.dalveren.plugins.chat.utils

import android.text.method.LinkMovementMethod
import android.widget.TextView

/**
 * Makes the link spans of a chat text view clickable.
 */
object LinkUtils {

    /**
     * Installs the link movement method, so taps on the view's URL spans reach their click handlers.
     */
    @JvmStatic
    fun linkify(textView: TextView) {
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
