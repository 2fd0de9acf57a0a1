/*
 * Reports a bubble view's height once. On the first layout change after registration it logs the
 * old and new heights, detaches itself from the bubble view and passes the new height to the
 * callback.
 */
package com.ixbevo.dynamic.guide.model

import android.view.View
import com.ixbevo.dynamic.guide.view.BubbleOffsetCallback
import com.ixbevo.dynamic.guide.view.GuideBubbleView
import com.ixbevo.dynamo.log.DynamoLog

/**
 * Listens for the next bubble layout change, reports the new height and then unregisters itself.
 */
internal class BubbleLayoutChangeListener(
    private val bubbleView: GuideBubbleView,
    callback: BubbleOffsetCallback
) :
    View.OnLayoutChangeListener {
    private val callback: BubbleGuide.SizeCallback? = callback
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
        val msg = "bubbleView getBubbleLayout onLayoutChange height from: " + (oldBottom - oldTop) + ", to: " + (bottom - top)
        DynamoLog.logger?.debug("SPPDynamicSDK_BubblePopup", msg)
        // Removing itself before calling back means later layouts of the bubble report nothing
        // more, so each registration yields at most one height.
        bubbleView.removeOnLayoutChangeListener(this)
        // For example, top 100 and bottom 340 give a height of 240.
        val currentHeight = bottom - top
        callback?.onHeightChanged(currentHeight)
    }
}
