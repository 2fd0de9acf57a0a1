/*
 * Pins the cursor to the end of the text and opts out of autofill.
 */
package com.dalveren.dalnezo.auth.password.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.facebook.R

/**
 * 支持锁住光标位置
 */
public class VerifyPinEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs, R.attr.editTextStyle) {
    public override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // For example, with text 123 a tap at index 1 moves the selection back to 3; empty or null
        // text gives 0.
        this.setSelection(this.text?.length ?: 0)
    }

    override fun getAutofillType(): Int {
        return AUTOFILL_TYPE_NONE
    }
}
