/*
 * Applies the slide-out animator's value as the view's translationX each frame and records it in
 * lastTranslationX.
 */
package com.ixbevo.dynamic.render.view.floating

import android.animation.ValueAnimator

class SlideTranslationListener(private val floatingView: DynamicFloatingView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        floatingView.translationX = animation.animatedValue as Float
        floatingView.lastTranslationX = floatingView.translationX
    }
}
