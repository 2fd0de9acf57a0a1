/*
 * Re-enables box selection on the view whenever an animator ends by setting its canSelectBox flag;
 * the other callbacks do nothing.
 */
package com.dalveren.selectionview

import android.animation.Animator

class AnimationEndListener(private val view: SelectionView) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        view.canSelectBox.set(true)
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationStart(animator: Animator) {}
}
