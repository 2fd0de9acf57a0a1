/*
 * Feeds each animated Int value into a ClipDrawable's level, so its visible part follows the
 * animator; a non-Int value makes the cast throw.
 */
package com.ixbevo.merge_common.welcome

import android.animation.ValueAnimator
import android.graphics.drawable.ClipDrawable

class ClipLevelUpdateListener(
    private val clipDrawable: ClipDrawable
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val clipLevel = animation.getAnimatedValue() as Int
        clipDrawable.setLevel(clipLevel)
    }

}
