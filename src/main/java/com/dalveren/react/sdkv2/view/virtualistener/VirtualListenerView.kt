/*
 * A React view group that ignores any intercept-touch listener assigned to it, so touch
 * interception is left to the ReactViewGroup behaviour alone.
 */
package com.dalveren.react.sdkv2.view.virtualistener

import android.content.Context
import android.view.MotionEvent
import com.facebook.shopee.react.touch.OnInterceptTouchEventListener
import com.facebook.shopee.react.views.view.ReactViewGroup

class VirtualListenerView(context: Context) : ReactViewGroup(context) {
    override fun setOnInterceptTouchEventListener(listener: OnInterceptTouchEventListener?) {
        // Intentionally ignores the listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(ev)
    }
}
