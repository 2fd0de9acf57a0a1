/*
 * A bubble view styled by textBubbleViewBuilder. Its customInit re-reads the status text from
 * StatusBubbleService.
 */
package com.dalveren.friends.status.ui.view

import android.content.Context
import android.util.AttributeSet
import com.dalveren.friends.status.service.StatusBubbleService

/**
 * a bubble view display text
 */
class TextBubbleView : BaseBubbleView {
    constructor(context: Context) : super(context, textBubbleViewBuilder(context))
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, textBubbleViewBuilder(context))
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle, textBubbleViewBuilder(context)
    )

    /**
     * Unlike RedBubbleView, the text is passed on without an emptiness check, so an empty service
     * value is shown as it is.
     */
    override fun customInit() {
        val displayText = StatusBubbleService.getDisplayText()
        updateView(displayText)
    }
}
