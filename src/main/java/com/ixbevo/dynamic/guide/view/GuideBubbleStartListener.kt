package com.ixbevo.dynamic.guide.view

import android.animation.Animator
import com.ixbevo.dynamic.guide.model.BubbleGuide
import kotlin.jvm.internal.y

internal class GuideBubbleStartListener(
    private val layout: GuideLayout,
    private val marginInfo: BubbleGuide.MarginInfo,
    private val offsetRef: y,
    private val position: Int,
    private val refresh: Boolean
) : Animator.AnimatorListener {

    /**
     * Registered when the animation starts, so relayouts of the bubble during it reach
     * BubbleLayoutChangeListener with this margin, offset and position.
     */
    override fun onAnimationStart(animator: Animator) {
        layout.bubbleView?.addOnLayoutChangeListener(
            BubbleLayoutChangeListener(layout, marginInfo, offsetRef, position, refresh)
        )
    }

    override fun onAnimationEnd(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
}
