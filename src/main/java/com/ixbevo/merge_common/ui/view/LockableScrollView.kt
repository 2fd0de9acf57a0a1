/*
 * ScrollView whose touch scrolling is switched by the scrollable flag: while it is false, the view
 * neither intercepts touches from its children nor accepts a gesture that starts on itself.
 */
package com.ixbevo.merge_common.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class LockableScrollView(context: Context, attrs: AttributeSet) : ScrollView(context, attrs) {
    /**
     * Starts false, so the view is locked until a caller enables it.
     */
    var scrollable = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return when (ev?.action) {
            // Refusing ACTION_DOWN while locked means the rest of that gesture is not delivered to
            // this view.
            MotionEvent.ACTION_DOWN -> scrollable && super.onTouchEvent(ev)
            else -> super.onTouchEvent(ev)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return scrollable && super.onInterceptTouchEvent(ev)
    }
}
