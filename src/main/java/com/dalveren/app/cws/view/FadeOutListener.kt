/*
 * Finishes a fade when the animation ends and ignores the other animator callbacks.
 */
package com.dalveren.app.cws.view

import android.animation.Animator
import android.view.View

public class FadeOutListener(val oldChild: View,
    val newChild: View,
    val maxShow: Float) :
    android.animation.Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    /**
     * Pins the final alphas and hides the old view with GONE, so it no longer takes layout space;
     * the new view ends at maxShow rather than fully opaque.
     */
    override fun onAnimationEnd(animation: Animator) {
        oldChild.alpha = 0f
        newChild.alpha = maxShow
        oldChild.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
