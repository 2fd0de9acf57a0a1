package com.dalveren.luban.common.fps

import android.os.SystemClock
import android.view.ViewTreeObserver

/**
 * Tracks the scrolling of a view for the frame-rate monitor: its listener, added to the view's tree
 * observer (the posted step camera2.internal.e0, kind 9), keeps when the view last scrolled and how
 * many scroll events it has seen.
 */
class ScrollFpsTracker {
    class ScrollListener : ViewTreeObserver.OnScrollChangedListener {
        @JvmField
        var lastScrollTime = 0L

        @JvmField
        var scrollCount = 0

        override fun onScrollChanged() {
            lastScrollTime = SystemClock.uptimeMillis()
            scrollCount++
        }
    }
}
