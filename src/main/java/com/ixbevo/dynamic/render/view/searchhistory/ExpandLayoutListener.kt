/*
 * One-shot global layout listener that animates a HistoryListLayout from the height it had before
 * an expand or collapse to the height it measures afterwards. On the first layout pass it reads
 * the new height from selfMeasureSize, unregisters itself and runs a ValueAnimator between the two
 * heights. ExpandAnimatorListener sets layout.animating for the length of the run, and while that
 * flag is true the layout's onMeasure reports animatedHeight instead of its own height.
 */
package com.ixbevo.dynamic.render.view.searchhistory

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.ViewTreeObserver
import com.dalveren.selectionview.ViewAnimatorListener
import com.ixbevo.dynamo.log.DynamoLog

private const val TAG = "HistoryListAdapter"

class ExpandLayoutListener(
    private val layout: HistoryListLayout,
    private val adapter: SearchHistoryAdapter,
    private val heightBefore: Int?
) :
    ViewTreeObserver.OnGlobalLayoutListener {

    internal class ExpandAnimatorListener(
        private val layout: HistoryListLayout,
    ) : Animator.AnimatorListener {

        override fun onAnimationRepeat(animation: Animator) {
        }

        /**
         * Clearing the flag lets the next onMeasure report the layout's real measured height
         * again.
         */
        override fun onAnimationEnd(animation: Animator) {
            DynamoLog.info(TAG, "onExpandClick animator end")
            layout.animating = false
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        /**
         * From here on, onMeasure returns animatedHeight rather than the measured height.
         */
        override fun onAnimationStart(animation: Animator) {
            DynamoLog.info(TAG, "onExpandClick animator start")
            layout.animating = true
        }
    }

    override fun onGlobalLayout() {
        // Index 1 is the content height stored by the most recent onMeasure, so this is the height
        // after the change.
        val heightAfter = layout.selfMeasureSize?.get(1)
        DynamoLog.info(
            TAG,
            "onExpandClick to expandStatus: ${adapter.expanded}, height before: $heightBefore, after: $heightAfter"
        )
        val observer = layout.viewTreeObserver
        // Removed first so that the relayouts caused by the animation do not start another
        // animation.
        observer?.removeOnGlobalLayoutListener(this)
        // If either height is unknown, no animation runs.
        if (heightBefore != null && heightAfter != null) {
            val animator = ValueAnimator.ofInt(heightBefore, heightAfter).apply {
                // The duration is in milliseconds, so a maxHistorySize of 20 gives a 20 ms
                // animation.
                duration = adapter.maxHistorySize.toLong()
                addUpdateListener(ViewAnimatorListener(1, layout))
                addListener(ExpandAnimatorListener(layout))
            }
            animator.start()
        }
    }
}
