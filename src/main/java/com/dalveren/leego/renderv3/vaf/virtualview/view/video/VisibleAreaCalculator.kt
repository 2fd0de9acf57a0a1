/*
 * Reports whether a view shows at least minPercent of its area on screen, by comparing its clipped
 * global visible rect with its full size. A single Rect is reused by every call, so calls must not
 * overlap, for example from several threads.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.video

import android.graphics.Rect
import android.view.View

import com.dalveren.impression.dre.util.ViewVisibility

object VisibleAreaCalculator {
    private val clipRect = Rect()

    fun isVisibleWithMinPercent(view: View, minPercent: Int): Boolean {
        // Check that the view is attached and visible
        if (!ViewVisibility.isAttachedAndVisible(view)) {
            view.toString()
            return false
        }

        // Use View.getGlobalVisibleRect to get visible rect including clipping
        val clip: Rect = clipRect
        if (!view.getGlobalVisibleRect(clip)) {
            view.toString()
            return false
        }

        val clipArea: Int = clip.width() * clip.height()
        val viewArea: Int = view.width * view.height

        // For example, a 200x100 view with a 200x60 visible part and minPercent 50 gives 1,200,000
        // >= 1,000,000, which is true. A zero-size view is always false.
        val result = viewArea > 0 && (clipArea * 100) >= (viewArea * minPercent)
        return result
    }
}
