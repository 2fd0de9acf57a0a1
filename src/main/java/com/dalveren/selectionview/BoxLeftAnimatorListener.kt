/*
 * Copies each animated integer into the given box's top and invalidates the view, so every frame
 * redraws the changing box.
 */
package com.dalveren.selectionview

import android.animation.ValueAnimator

class BoxLeftAnimatorListener(private val oldSelected: Box2, private val view: SelectionView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        oldSelected.top = valueAnimator.animatedValue as Int
        view.invalidate()
    }
}
