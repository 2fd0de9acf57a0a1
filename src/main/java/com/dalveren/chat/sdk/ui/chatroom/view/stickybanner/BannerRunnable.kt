/*
 * Runs posted work for a banner callback or a guide page scroll, with kind picking which.
 */
package com.dalveren.chat.sdk.ui.chatroom.view.stickybanner

import com.ixbevo.dynamic.guide.highlight.GuidePageFinder

internal class BannerRunnable(val position: Int, val kind: Int, val target: Any): Runnable { 
	override fun run() {
	    when (kind) {
	        0 -> (target as BizChatStickyBannerView).run { onAnimationUpdate?.invoke(position) }
	        else -> (target as GuidePageFinder).run {
		findTarget(false)
		// lastPos records the requested position even when rv is null.
		rv?.smoothScrollToPosition(position)
		lastPos = position
            }
	    }
	}
}
