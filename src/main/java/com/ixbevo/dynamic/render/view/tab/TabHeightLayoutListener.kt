/*
 * On each global layout, compares the tab view's height with the pager height plus the tab strip
 * height plus the padding layout's top and bottom margins. While the two differ, or the data list
 * has changed, it asks the Yoga parent and the template to resync size.
 */
package com.ixbevo.dynamic.render.view.tab

import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.facebook.yoga.android.YogaLayout
import com.ixbevo.dynamo.log.DynamoLog
import kotlin.math.abs

class TabHeightLayoutListener(private val tabView: TabView) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val tabRootH = tabView.viewPager.height + tabView.tabLayout.height +
                ((tabView.tabPaddingLL.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
                ((tabView.tabPaddingLL.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
        val diff = abs(tabView.height - tabRootH)
        // pendingIndex and lastScrollIndex hold the previous diff and target height, and
        // stableFrames counts consecutive layouts in which both repeated.
        if (diff == tabView.pendingIndex && tabView.lastScrollIndex == tabRootH) {
            tabView.stableFrames++
        } else {
            tabView.stableFrames = 0
        }
        tabView.pendingIndex = diff
        tabView.lastScrollIndex = tabRootH
        // The resync stops once the same diff and target have repeated five times in a row, and it
        // is skipped during click animations.
        if (tabView.stableFrames < 5 && (tabView.height != tabRootH || tabView.categoryTabEnabled) && !tabView.clickAnimating) {
            val msg = "onGlobalLayout update height: actualHeight: ${tabView.height}, targetHeight: $tabRootH, dataListChanged: ${tabView.categoryTabEnabled}"
            DynamoLog.logger?.debug("SPPDynamicSDK_DUTabView", msg)

            tabView.categoryTabEnabled = false
            (tabView.parent as? YogaLayout)?.invalidate(tabView)
            tabView.duContext.template?.syncYogaSize()
        }

    }
}
