/*
 * Copies each animated integer into the view's frameRect bottom edge and invalidates, so the frame
 * redraws at every animation step.
 */
package com.dalveren.selectionview

import android.animation.ValueAnimator

class RectBottomAnimatorListener(private val view: SelectionView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        view.apply {
            frameRect.bottom = valueAnimator.animatedValue as Int
            invalidate()
        }
    }
}
