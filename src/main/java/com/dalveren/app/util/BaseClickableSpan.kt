package com.dalveren.app.util

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A link inside a chat text; subclasses say what a tap does. Style 1 keeps the link colour but
 * draws no underline; any other style keeps the platform's link look.
 */
abstract class BaseClickableSpan(val style: Int) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        if (style == 1) {
            ds.isUnderlineText = false
        }
    }
}
