/*
 * Computes a child view's bounds as a Rect in the coordinate space of a given ancestor by adding
 * up hit-rect offsets while walking up the view tree.
 */
package com.ixbevo.dynamic.guide.util

import android.app.Activity
import android.graphics.Rect
import android.view.View

internal object ViewBoundsUtils {
    @JvmStatic
    fun getRelativeRect(parent: View, child: View): Rect {
        // The walk stops at the activity's decor view when the context is an Activity; otherwise
        // it runs until it reaches parent or a parent that is not a View.
        val decorView = (child.context as? Activity)?.window?.decorView
        val rect = Rect()
        val childRect = Rect()
        // When child is parent, its own hit rect, which is in its parent's coordinates, is
        // returned as is.
        if (child == parent) {
            child.getHitRect(rect)
            return rect
        }
        var curView: View = child
        while (curView != decorView && curView != parent) {
            curView.getHitRect(childRect)
            // Offsets of views whose class simple name is NoSaveStateFrameLayout are left out of
            // the sum.
            if (curView.javaClass.simpleName != "NoSaveStateFrameLayout") {
                rect.left += childRect.left
                rect.top += childRect.top
            }
            val parentView = curView.parent
            if (parentView != null && parentView is View) {
                curView = parentView
            } else {
                break
            }
        }
        // Right and bottom are taken from the child's measured size
        with(rect) {
            // Example: an accumulated left of 30, a top of 50 and a measured size of 100x40 give
            // Rect(30, 50, 130, 90).
            right = left + child.measuredWidth
            bottom = top + child.measuredHeight
        }
        return rect
    }

}
