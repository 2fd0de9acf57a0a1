/*
 * Turns a new bubble height into updated vertical margins, using the same parent-height arithmetic
 * as the animator listener, and publishes the result to the guide layout's bubbleMarginInfo.
 */
package com.ixbevo.dynamic.guide.view

import android.view.Gravity
import android.view.ViewGroup
import com.ixbevo.dynamic.guide.model.BubbleGuide

class BubbleOffsetCallback(private val marginHolder: BubbleGuide, private val guideLayout: GuideLayout) :
    BubbleGuide.SizeCallback {
    override fun onHeightChanged(height: Int) {
        // Does nothing when the guide has no computed margin yet. Otherwise it mutates that same
        // MarginInfo object and hands it to the layout.
        marginHolder.margin?.let {
            if (it.gravity == Gravity.TOP) {
                it.bottomMargin = (guideLayout.parent as ViewGroup).height - it.topMargin - (height)
            } else {
                it.topMargin = (guideLayout.parent as ViewGroup).height - it.bottomMargin - (height)
            }

            guideLayout.bubbleMarginInfo = it
        }
    }
}
