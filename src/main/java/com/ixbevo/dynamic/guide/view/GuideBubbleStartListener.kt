/*
 * At animation start, attaches a BubbleAnimatorLayoutChangeListener to the layout's bubble view
 * and passes on the same margin info, shared offset Ref, position and refresh flag. The other
 * three callbacks are empty.
 */
package com.ixbevo.dynamic.guide.view

import android.animation.Animator
import com.ixbevo.dynamic.guide.model.BubbleGuide
import kotlin.jvm.internal.Ref

internal class GuideBubbleStartListener(
    private val layout: GuideLayout,
    private val marginInfo: BubbleGuide.MarginInfo,
    private val offsetRef: Ref.IntRef,
    private val position: Int,
    private val refresh: Boolean
) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
        // Nothing is attached when bubbleView is null.
        layout.bubbleView?.addOnLayoutChangeListener(
            BubbleAnimatorLayoutChangeListener(layout, marginInfo, offsetRef, position, refresh)
        )
    }

    override fun onAnimationEnd(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
}
