/*
 * A one-shot layout-change listener that re-derives the bubble's vertical margins once the bubble
 * has its laid-out height. It writes the arrow's vertical offset into a shared IntRef, which the
 * caller reads afterwards. It optionally hides both arrows, then unregisters itself from the
 * layout's bubble view.
 */
package com.ixbevo.dynamic.guide.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.ixbevo.dynamic.guide.model.BubbleGuide
import com.ixbevo.dynamo.log.DynamoLog
import kotlin.jvm.internal.Ref

class BubbleAnimatorLayoutChangeListener(
        private val view: GuideLayout,
        private val marginInfo: BubbleGuide.MarginInfo,
        private val arrowOffsetY: Ref.IntRef,
        private val defaultArrowOffsetY: Int,
        private val hasArrowChange: Boolean
        ) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        DynamoLog.debug(
            "GuideLayout",
            "animator on Start bubbleView onLayoutChange from ${oldBottom - oldTop} to ${bottom - top}, bubbleView height: ${view.bubbleView?.height}"
        )
        // Only the margin on the side away from the gravity is recomputed, from parent height
        // minus the fixed margin minus the new height. For example, parent 2000, topMargin 300 and
        // height 400 give bottomMargin 1300.
        if (marginInfo.gravity == Gravity.TOP) {
            marginInfo.bottomMargin = ((view.parent as ViewGroup).height - marginInfo.topMargin - (bottom - top))
        } else {
            marginInfo.topMargin = ((view.parent as ViewGroup).height - marginInfo.bottomMargin - (bottom - top))
        }

        DynamoLog.debug("GuideLayout", "animator on Start marginInfo update target to: $marginInfo")

        // Falls back to defaultArrowOffsetY when the layout has no bubble view, so the shared
        // holder always receives a value.
        arrowOffsetY.element = if (marginInfo.gravity == Gravity.TOP) {
            view.bubbleView?.getArrowUpOffsetY() ?: defaultArrowOffsetY
        } else {
            view.bubbleView?.getArrowDownOffsetY() ?: defaultArrowOffsetY
        }

        // When the arrow direction flips, both arrows stay hidden here instead of showing the old
        // direction at the new position.
        if (hasArrowChange) {
            view.bubbleView?.binding?.arrowDown?.visibility = View.GONE
            view.bubbleView?.binding?.arrowUp?.visibility = View.GONE
        }

        // Removing itself makes the recomputation happen once per registration, not on every later
        // relayout.
        view.bubbleView?.removeOnLayoutChangeListener(this)
    }
}
