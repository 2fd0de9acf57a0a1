/*
 * Applies each animated integer to one of two kinds of target, chosen once by the mode given at
 * construction. The animator must produce Int values, and the target must match the mode.
 */
package com.dalveren.selectionview

import android.animation.ValueAnimator
import android.view.View
import com.ixbevo.dynamic.render.view.searchhistory.HistoryListLayout
import com.ixbevo.dynamo.log.DynamoLog

class ViewAnimatorListener(private val mode: Int, private val target: View) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // Mode 0 animates the selection frame's top edge; any other mode animates the history list height.
        when (mode) {
            0 -> {
                // The cast throws ClassCastException if mode 0 is paired with a target that is not
                // a SelectionView.
                val view = target as SelectionView
                view.apply {
                    frameRect.top = valueAnimator.animatedValue as Int
                    invalidate()
                }
            }
            else -> {
                // Any nonzero mode needs a HistoryListLayout target, or this cast throws.
                val view = target as HistoryListLayout
                DynamoLog.logger?.d("SPPDynamicSDK_HistoryListAdapter", "onExpandClick animator onUpdate height: " + valueAnimator.animatedValue)
                view.animatedHeight = valueAnimator.animatedValue as Int
                // Asks for a new measure and layout pass instead of only a redraw.
                view.requestLayout()
            }
        }
    }
}
