/*
 * Smooth scroller that aligns the target item's top with the list's top edge instead of snapping
 * to whichever edge is nearest.
 */
package com.dalveren.leego.render.v3

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class ScrollToIndexSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return LinearSmoothScroller.SNAP_TO_START
    }
}
