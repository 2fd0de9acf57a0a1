/*
 * Runs one frame of the bubble's move animation. From the animator's elapsed fraction it
 * interpolates the bubble margins and the arrow's horizontal position, and in center-aligned mode
 * also its vertical offset. It then lays the bubble out through GuideLayout.layoutBubble. Start
 * values come from the owner's bubbleMarginInfo and highLightRectF on every frame, so those must
 * still hold the old state while the animation runs. hasShowArrowRef and arrowStartOffsetYRef are
 * shared mutable holders that are read, and in the first case written, across frames.
 */
package com.ixbevo.dynamic.guide.view

import android.animation.ValueAnimator
import android.graphics.RectF
import android.view.Gravity
import com.ixbevo.dynamic.guide.model.BubbleGuide
import com.ixbevo.dynamo.log.DynamoLog
import kotlin.jvm.internal.Ref

internal class BubbleAnimatorUpdateListener(
    private val owner: GuideLayout,
    private val animator: ValueAnimator,
    private val newBubbleMarginInfo: BubbleGuide.MarginInfo,
    private val rectF: RectF,
    private val useCenterAlignment: Boolean,
    private val hasShowArrowRef: Ref.BooleanRef,
    private val arrowStartOffsetYRef: Ref.IntRef
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatorPlayTime = animation.currentPlayTime

        DynamoLog.logger?.debug(
            "SPPDynamicSDK_GuideLayout",
            "animator currentPlayTime: $animatorPlayTime, " +
                "bubbleView layout height: ${owner.bubbleView?.height}"
        )

        // Example: 150 ms into a 300 ms animation gives a percent of 0.5.
        val percent = animatorPlayTime.toFloat() / animator.duration.toFloat()

        // Interpolated between the current and the new margins
        val calculatedMarginInfo = BubbleGuide.MarginInfo()
        val marginInfo = owner.bubbleMarginInfo
        // With no current margins, calculatedMarginInfo stays as freshly constructed and the
        // bubble is laid out with it.
        if (marginInfo != null) {
            // Linear interpolation: going from a left margin of 40 to 100 at percent 0.5 gives
            // (100 - 40) * 0.5 + 40 = 70.
            calculatedMarginInfo.leftMargin =
                ((newBubbleMarginInfo.leftMargin - marginInfo.leftMargin) * percent + marginInfo.leftMargin).toInt()
            calculatedMarginInfo.topMargin =
                ((newBubbleMarginInfo.topMargin - marginInfo.topMargin) * percent + marginInfo.topMargin).toInt()
            calculatedMarginInfo.bottomMargin = 0
            calculatedMarginInfo.gravity = newBubbleMarginInfo.gravity
            DynamoLog.logger?.debug(
                "SPPDynamicSDK_GuideLayout",
                "marginInfo during animate percent: $percent, " +
                    "from: $marginInfo, to: $newBubbleMarginInfo, calculated: $calculatedMarginInfo"
            )
        }

        // Arrow x moves from the previous highlight center (or the midpoint of both centers) to the new one
        val lastRectF = owner.highLightRectF
        // Without a previous highlight, the arrow x is 0.
        val centerX = if (lastRectF != null) {
            val startX = if (useCenterAlignment) {
                (lastRectF.centerX().toInt() + rectF.centerX().toInt()) / 2
            } else {
                lastRectF.centerX().toInt()
            }
            ((rectF.centerX().toInt() - startX) * percent + startX).toInt()
        } else {
            0
        }
        // Subtracting the bubble's interpolated left margin turns the screen x into an offset
        // inside the bubble.
        val arrowOffsetX = centerX - calculatedMarginInfo.leftMargin

        // In center-aligned mode, the first frame past the halfway point picks the arrow direction
        // from the new gravity, and the flag stops later frames from switching it again.
        val arrowOffsetY = if (useCenterAlignment && percent > 0.5) {
            if (!hasShowArrowRef.element) {
                if (newBubbleMarginInfo.gravity == Gravity.TOP) {
                    owner.bubbleView?.showArrowUp()
                } else {
                    owner.bubbleView?.showArrowDown()
                }
                hasShowArrowRef.element = true
            }
            // Because (1 - percent) * 2 falls from 1 to 0 over the second half, the offset moves
            // from the start value minus the full adjustment toward the start value itself.
            arrowStartOffsetYRef.element - ((1 - percent) * 2.0 * androidx.browser.a_2.i(20)).toInt()
        } else {
            arrowStartOffsetYRef.element
        }

        GuideLayout.layoutBubble(
            bubbleView = owner.bubbleView,
            margin = calculatedMarginInfo,
            arrowOffsetX = arrowOffsetX,
            arrowOffsetY = arrowOffsetY
        )
    }

}
