/*
 * Wraps a material edit text with a clipboard tracking delegate that is enabled and configured
 * from XML attributes during construction, and forwards a business identifier to that delegate.
 */
package com.dalveren.chat.sdk.ui.common

import android.content.Context
import android.util.AttributeSet
import com.rengwuxian.materialedittext.MaterialEditText
import com.dalveren.datacollection.clipboard.component.ClipboardTrackingEditTextDelegate

class SearchTrackingEditText(context: Context, attributeSet: AttributeSet?, defStyle: Int) : MaterialEditText(context, attributeSet, defStyle) {
    private val clipboardTracker = ClipboardTrackingEditTextDelegate(this)

    init {
        isFocusableInTouchMode = true
        clipboardTracker.enableClipboardTracking(true)
        clipboardTracker.readAttributes(attributeSet)
    }
    /**
     * Delegates with defStyle 0, so the init block runs for this constructor too.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context,
        attributeSet,
        0
    )

    fun setBusinessIdentifier(value: String?) {
        clipboardTracker.businessIdentifier = value
    }

}
