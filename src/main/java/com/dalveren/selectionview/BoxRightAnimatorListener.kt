/*
 * Copies each animated integer into the given box's width and invalidates the view, so every frame
 * redraws the changing box.
 */
package com.dalveren.selectionview

import android.animation.ValueAnimator

class BoxRightAnimatorListener(private val oldSelected: Box2, private val view: SelectionView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        oldSelected.width = valueAnimator.animatedValue as Int
        view.invalidate()
    }
}
