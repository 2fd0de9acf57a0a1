/*
 * Relays each frame's animated float to ViewPropertyAnimateAction.applyProperty, so one action
 * instance applies every intermediate value to the target view.
 */
package com.ixbevo.dynamic.actions

import android.animation.ValueAnimator
import android.view.View
import com.ixbevo.dynamic.base.DUContext

class AnimateUpdateListener(val action: ViewPropertyAnimateAction, val duContext: DUContext, val propertyType: String,  val targetView: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast holds because the animator is built with ValueAnimator.ofFloat.
        val value = animation.animatedValue as Float
        action.applyProperty(duContext, propertyType,targetView, value)
    }
}
