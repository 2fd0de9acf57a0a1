/*
 * Copies each animated integer into the view's frameRect left edge and invalidates, so the frame
 * redraws at every animation step.
 */
package com.dalveren.selectionview

import android.animation.ValueAnimator

class RectLeftAnimatorListener(private val view: SelectionView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        view.apply {
            frameRect.left = valueAnimator.animatedValue as Int
            invalidate()
        }
    }
}
