/*
 * Runs on each global layout pass and compares the ViewPager's height with the slide view's own
 * height. While those measurements keep changing, it asks the container to lay out again,
 * invalidates the slide in a Yoga parent and resyncs the template's Yoga size. The counters and
 * the data-change flag it reads and writes live on the slide view.
 */
package com.ixbevo.dynamic.render.view.slide

import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.facebook.yoga.android.YogaLayout
import com.ixbevo.dynamo.log.DynamoLog

class GlobalLayoutListener(
    val slideView: SlideView,
    val container: LinearLayout
) : ViewTreeObserver.OnGlobalLayoutListener {


    override fun onGlobalLayout() {
        val viewPager = slideView.viewPager
        val targetHeight = viewPager.height
        val currentHeightDelta = kotlin.math.abs(slideView.height - targetHeight)
        
        // 高度差与 ViewPager 高度均与上次相同时累加计数
        if (currentHeightDelta == slideView.lastHeightDelta && 
            slideView.lastViewPagerHeight == targetHeight) { 
            slideView.stableCount++
        } else {
            slideView.stableCount = 0
        }
        
        slideView.lastHeightDelta = currentHeightDelta
        slideView.lastViewPagerHeight = targetHeight
        
        // After the same delta and pager height repeat on five passes in a row, stableCount
        // reaches 5. Updates then stop until a measurement changes, so relayouts that keep firing
        // this listener die out once sizes settle.
        if (slideView.stableCount < 5) {
            if (slideView.height != targetHeight || slideView.dataListChanged) {
                DynamoLog.debug("DUSlideView", "onGlobalLayout update height: actualHeight: ${slideView.height}, targetHeight: ${targetHeight}, dataListChanged: ${slideView.dataListChanged}")
                // Cleared here so a data change forces a single update even when the heights
                // already match.
                slideView.dataListChanged = false
                container.requestLayout()
                val parent = slideView.parent
                (parent as? YogaLayout)?.invalidate(slideView)
                val userContext = slideView.duContext.template
                userContext?.syncYogaSize()
            }
        }
    }
}
