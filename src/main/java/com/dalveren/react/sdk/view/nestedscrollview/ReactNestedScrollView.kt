package com.dalveren.react.sdk.view.nestedscrollview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * The RN nested scroll view that a scroll coordinator drives: touch scrolling can be turned off,
 * and once told to take over its parent's scroll, the next move it sees starts its own drag, as
 * the coordinator does for itself.
 */
open class ReactNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : NestedScrollView(context, attrs, defStyle) {

    private var scrollEnabled = true
    private var shouldTakeOverParentScroll = false

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    fun setShouldTakeOverParentScroll(takeOver: Boolean) {
        shouldTakeOverParentScroll = takeOver
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!scrollEnabled) {
            return false
        }
        var event = ev
        // The first move after the takeover is replayed as a down, so the drag starts here.
        if (event.action == MotionEvent.ACTION_MOVE && shouldTakeOverParentScroll) {
            shouldTakeOverParentScroll = false
            parent?.requestDisallowInterceptTouchEvent(true)
            event = MotionEvent.obtain(event.downTime, event.eventTime, MotionEvent.ACTION_DOWN, event.x, event.y, event.metaState)
        }
        val intercepted = super.onInterceptTouchEvent(event)
        if (event !== ev) {
            event.recycle()
        }
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollEnabled && super.onTouchEvent(ev)
    }
}
