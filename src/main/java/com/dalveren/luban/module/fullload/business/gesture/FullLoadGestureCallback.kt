package com.dalveren.luban.module.fullload.business.gesture

/**
 * Told of the user's gestures on a page whose full load is being measured: a touch going down, and
 * a move (a scroll past the threshold or a fling).
 */
interface FullLoadGestureCallback {
    fun onTouch()

    fun onScroll()
}
