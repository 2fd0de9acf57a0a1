/*
 * Update listener that only logs each frame's play time together with the last and target
 * positions; it changes no sizes, so heights stay as they are during the animation.
 */
package com.ixbevo.dynamic.render.view.tab

import android.animation.ValueAnimator
import com.ixbevo.dynamo.log.DynamoLog

class SameHeightAnimationListener(
    private val targetPosition: Int,
    private val lastPosition: Int?,
) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        DynamoLog.debug(
            "DUTabView",
            "clickChangeHeight same height, animated timeValue: " + animation.currentPlayTime + ", lastPosition: " + lastPosition + ", targetPosition: " + targetPosition
        )
    }
}
