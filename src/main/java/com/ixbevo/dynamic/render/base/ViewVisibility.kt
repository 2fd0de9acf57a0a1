package com.ixbevo.dynamic.render.base

import android.graphics.Rect
import android.view.View

/**
 * Determines whether the view is visible to users based on the following criteria:
 * - The view is at least partially visible
 * - The view has a non-zero size
 * - The view is visible for the current user
 */
fun View.isVisible(): Boolean {
    // getLocalVisibleRect returns false when the view is fully clipped. A zero-size rect counts as
    // not visible. isShown also requires every ancestor to be VISIBLE.
    val actualPosition = Rect()
    val isGlobalVisible = this.getLocalVisibleRect(actualPosition)
    val height = actualPosition.height()
    val width = actualPosition.width()
    return isGlobalVisible && width > 0 && height > 0 && isShown
}
