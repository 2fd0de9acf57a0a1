/*
 * Chains two animations on one image view: once the animation it listens to ends, it starts the
 * supplied loop animation on that same view.
 */
package com.ixbevo.merge_common.ui.loading

import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView

class AnimationLoopListener(private val view: ImageView, private val loopAnimation: TranslateAnimation) :
    Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation) {
        view.startAnimation(loopAnimation)
    }

    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationStart(animation: Animation) {
    }
}
