package com.dalveren.plugins.chat.voucher.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

/**
 * Contract for voucher buttons: subclasses set the text and click handling of the active and use
 * buttons.
 */
abstract class BaseVoucherItemButton(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0) {
    abstract fun setActiveButtonText(text: String)
    abstract fun setUseButtonText(text: String)
    abstract fun setActiveButtonListener(listener: View.OnClickListener)
    abstract fun setUseButtonListener(listener: View.OnClickListener)
}
