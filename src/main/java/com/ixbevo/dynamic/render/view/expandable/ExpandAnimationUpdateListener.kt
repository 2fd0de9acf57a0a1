/*
 * Passes each animated Float frame from a height ValueAnimator on to the banner's applyOffset.
 */
package com.ixbevo.dynamic.render.view.expandable

import android.animation.ValueAnimator

class ExpandAnimationUpdateListener(val banner: ExpandableBannerView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        banner.applyOffset(value)
    }
}
