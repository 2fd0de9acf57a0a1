/*
 * Copies each animated integer into the view's frameRect right edge and invalidates, so the frame
 * redraws at every animation step.
 */
package com.dalveren.selectionview

import android.animation.ValueAnimator

class RectRightAnimatorListener(private val view: SelectionView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        view.apply {
            frameRect.right = valueAnimator.animatedValue as Int
            invalidate()
        }
    }
}
