/*
 * Vertical, full-width, white banner container whose contents come from a layout inflated into
 * itself. Animation steps are reported through the onAnimationUpdate callback. getTargetHeight
 * measures the natural height.
 */
package com.dalveren.chat.sdk.ui.chatroom.view.stickybanner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.beeasy.toppay.R
import com.dalveren.chat.sdk.databinding.ChatIndicatorPagerBinding

class BizChatStickyBannerView : LinearLayout {

    companion object {

        const val defaultIndex = 0
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.chat_sdk_sticky_banner_view, this)
        // The binding result is not kept.
        ChatIndicatorPagerBinding.bind(this)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
        setBackgroundResource(R.color.white)
    }

    /**
     * Called by AnimatorUpdateHandler with each animated height and by BannerRunnable with a
     * position.
     */
    var onAnimationUpdate: ((Int) -> Unit)? = null

    var onAnimationEnd: (() -> Unit)? = null

    private fun getTargetHeight(): Int {
        // UNSPECIFIED in both directions lets the content report its full height without the
        // parent's limits.
        measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val targetHeight = measuredHeight
        return targetHeight
    }
}
