package com.dalveren.app.dynamic.activity

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.RelativeLayout

/**
 * The dynamic list page's root layout: it watches the touches passing through it and, when
 * scrollHideKeyboard is set (the search page), hides the keyboard as soon as the user scrolls.
 */
class ScrollListenRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var scrollHideKeyboard: Boolean = false

    private val gestureDetector = GestureDetector(context, ScrollKeyboardListener(this))

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The detector only watches; the touch goes on to the children as usual.
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
