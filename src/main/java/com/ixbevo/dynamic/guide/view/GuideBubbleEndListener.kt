/*
 * Runs when a guide bubble's animation ends. It stores the target highlight rect and margin info
 * on the GuideLayout, makes the bubble's next and close buttons clickable, and places the bubble
 * through GuideLayout.layoutBubble. When refresh is set, it also picks the arrow direction. The
 * start, cancel and repeat callbacks do nothing.
 */
package com.ixbevo.dynamic.guide.view

import android.animation.Animator
import android.graphics.RectF
import android.view.Gravity
import com.ixbevo.dynamic.guide.model.BubbleGuide
import com.ixbevo.dynamo.log.DynamoLog
import kotlin.jvm.internal.Ref

internal class GuideBubbleEndListener(
    private val layout: GuideLayout,
    private val highlightRect: RectF,
    private val marginInfo: BubbleGuide.MarginInfo,
    private val offsetRef: Ref.IntRef,
    private val refresh: Boolean
) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        DynamoLog.logger?.debug("SPPDynamicSDK_GuideLayout", "animator on End bubbleView layout height: ${layout.bubbleView?.height}")
        layout.highLightRectF = highlightRect
        layout.bubbleMarginInfo = marginInfo
        layout.bubbleView?.binding?.run {
            nextBtn.isClickable = true
            closeBtn.isClickable = true
        }
        val centerX = highlightRect.centerX().toInt()
        // The bubble's left edge is the highlight's centre minus leftMargin. For example, centre x
        // 300 and leftMargin 40 give 260.
        val bubbleLeft = centerX - marginInfo.leftMargin

        // offsetRef.element is read at end time, so any value written into the shared Ref while
        // the animation ran is used here.
        GuideLayout.layoutBubble(
            layout.bubbleView,
            marginInfo,
            bubbleLeft,
            offsetRef.element
        )

        if (refresh) {
            // Gravity.TOP shows an upward arrow, and every other gravity shows a downward one.
            if (marginInfo.gravity == Gravity.TOP) {
                layout.bubbleView?.showArrowUp()
            } else {
                layout.bubbleView?.showArrowDown()
            }
        }
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
