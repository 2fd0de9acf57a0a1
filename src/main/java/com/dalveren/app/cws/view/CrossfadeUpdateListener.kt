/*
 * Crossfades two views from one animator: the animated value, which must be a Float, becomes the
 * new view's alpha, and its complement becomes the old view's alpha. At 0.25, old is 0.75 and new
 * is 0.25.
 */
package com.dalveren.app.cws.view

import android.animation.ValueAnimator
import android.view.View

public class CrossfadeUpdateListener(val mOldChild: View,
    val mNewChild: View) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
            val ratio = animator.animatedValue as Float
            with(mOldChild) {
                alpha = 1 - ratio
            }
            with(mNewChild) {
                alpha = ratio
            }
        }
}
