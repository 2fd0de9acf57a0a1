/*
 * Smooth scroller that brings the target item to rest centered in the list instead of at an edge.
 */
package com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

internal class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    /**
     * Ignores snapPreference and returns the shift between the two midpoints; for example, view
     * 100..200 in box 0..1000 gives 500 - 150 = 350.
     */
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
        val fromCenter = viewStart + (viewEnd - viewStart) / 2
        val toCenter = boxStart + (boxEnd - boxStart) / 2
        return toCenter - fromCenter
    }
}
