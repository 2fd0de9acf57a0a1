/*
 * Runs on every global layout to keep the tab view's layout height equal to the tab strip height
 * plus the pager height. When the height differs, or dataListChanged is set, it writes the new
 * height and clears the flag. It then invalidates this view in a YogaLayout parent and asks the
 * template to resync Yoga sizes.
 */
package com.ixbevo.dynamic.render.view.tab.v1

import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.facebook.yoga.android.YogaLayout
import com.ixbevo.dynamo.log.DynamoLog

class ViewHeightSyncListener(private val tabView: DUTabViewV1) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val itemHeight = tabView.viewPager.height
        val height = tabView.tabLayout.height + itemHeight
        DynamoLog.debug("DUTabViewV1", "onGlobalLayout viewPager height: ${tabView.viewPager.height}, target height: $height, this height: ${tabView.layoutParams.height}, parent height: ${(tabView.parent as? ViewGroup)?.layoutParams?.height}")
        // Comparing against the current height stops a resync on every layout pass;
        // dataListChanged forces one even when the heights match.
        if (tabView.layoutParams.height != height || tabView.dataListChanged) {
            tabView.layoutParams.height = height
            DynamoLog.debug("DUTabViewV1", "onGlobalLayout update height: ${tabView.layoutParams?.height}, dataListChanged: ${tabView.dataListChanged}")
            tabView.dataListChanged = false
            (tabView.parent as? YogaLayout)?.invalidate(tabView)
            tabView.duContext.template?.syncYogaSize()
        }
    }
}
