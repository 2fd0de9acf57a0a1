package com.dalveren.datacollection.clipboard.ui.android

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.facebook.R
import com.dalveren.datacollection.clipboard.component.ClipboardTrackingEditTextDelegate

open class ClipboardEditText : AppCompatEditText {
    @JvmField
    val component = ClipboardTrackingEditTextDelegate(this)

    /**
     * Uses the editTextStyle theme attribute as the default style.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : this(context, attrs, R.attr.editTextStyle)

    /**
     * Attributes are read before tracking is enabled, so the delegate applies XML settings first.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        component.readAttributes(attrs)
        component.enableClipboardTracking(true)
    }

    fun setBusinessIdentifier(businessIdentifier: String?) {
        component.setBusinessIdentifier(businessIdentifier)
    }
}
