/*
 * Feeds ValueAnimator frames to either a banner's height or a sticky header's paint alpha, chosen
 * by kind. Each frame's value must be an Int.
 */
package com.dalveren.chat.sdk.ui.chatroom.view.stickybanner

import android.animation.ValueAnimator
import com.dalveren.chat.sdk.ui.util.StickyHeaderDecoration

class AnimatorUpdateHandler(val target: Any, val kind: Int): ValueAnimator.AnimatorUpdateListener { 
	override fun onAnimationUpdate(animator: ValueAnimator) {
	    when (kind) {
	        0 -> (target as BizChatStickyBannerView).run {
                val intValue = animator.animatedValue as Int
                // Reassigning layoutParams makes the new height take effect through a relayout.
                layoutParams = layoutParams.apply {
                    height = intValue
                }
                post { onAnimationUpdate?.invoke(intValue) }
            }
	        else -> (target as StickyHeaderDecoration).run {
		    paint.alpha = animator.animatedValue as Int
                // The RecyclerView is redrawn so the decoration paints with the new alpha.
                recyclerView.invalidate()
            }
	    }
	}
}
