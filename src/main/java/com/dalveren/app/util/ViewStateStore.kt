package com.dalveren.app.util

/**
 * Whether a view that the home popups must not cover (other than the home view itself) is
 * showing; the native home guidance is dismissed on a step change only while none is.
 */
object ViewStateStore {
    @Volatile
    var isViewShowing: Boolean = false
}
