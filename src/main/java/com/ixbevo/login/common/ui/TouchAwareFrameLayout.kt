/*
 * Reports the first touch that reaches this layout to userInteract, once per instance, while
 * passing every event on unchanged and never intercepting children's touches.
 */
package com.ixbevo.login.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class TouchAwareFrameLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
) : FrameLayout(context, attr, 0) {

    var userInteract: UserInteractListener? = null
    private var hasInteracted: Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // hasInteracted is never reset; if no listener is set at the first touch, that single
        // report is lost.
        if (!hasInteracted) {
            hasInteracted = true
            userInteract?.onUserInteract()
        }
        return super.dispatchTouchEvent(ev)
    }

    interface UserInteractListener {
        fun onUserInteract()
    }
}
