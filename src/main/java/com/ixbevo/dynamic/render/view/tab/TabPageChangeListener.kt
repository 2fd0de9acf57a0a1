/*
 * Restyles the source and destination tabs as the pager's offset between them changes, but not
 * during click-driven scrolls.
 */
package com.ixbevo.dynamic.render.view.tab

import com.ixbevo.dynamo.log.DynamoLog

class TabPageChangeListener(private val tabView: TabView) : AutoHeightViewPager.OffsetChangeCallback {

    override fun onOffsetChanged(offset: Float, src: Int, dest: Int) {
        val msg = "onPageChangeOffsetCallback onChange src: $src, dest: $dest, offset: $offset"
        DynamoLog.logger?.debug("SPPDynamicSDK_DUTabView", msg)
        if (!tabView.clickScrolling) {
            // Past the halfway point the destination tab looks selected. For example, offset 0.6
            // highlights dest, while 0.5 or less keeps src highlighted.
            if (offset > 0.5) {
                tabView.tabLayout.getTabAt(src)?.let { tab -> tabView.updateTabSelectStyle(tab, false) }
                tabView.tabLayout.getTabAt(dest)?.let { tab -> tabView.updateTabSelectStyle(tab, true) }
            } else {
                tabView.tabLayout.getTabAt(src)?.let { tab -> tabView.updateTabSelectStyle(tab, true) }
                tabView.tabLayout.getTabAt(dest)?.let { tab -> tabView.updateTabSelectStyle(tab, false) }
            }
        }
    }
}
