/*
 * Receives the pager's swipe offset and cross-fades the text colors of the tab being left and the
 * tab being entered. It does this only while tabView.userDriven is false and both style colors are
 * hex. Each call parses both colors again and recolors only tabs whose custom view is a TextView.
 */
package com.ixbevo.dynamic.render.view.tab.v1

import android.widget.TextView
import com.ixbevo.dynamic.render.view.tab.AutoHeightViewPager
import com.ixbevo.dynamic.utils.ColorUtils
import com.ixbevo.dynamo.log.DynamoLog

class PageOffsetColorListener(private val tabView: DUTabViewV1) : AutoHeightViewPager.OffsetChangeCallback {
    override fun onOffsetChanged(offset: Float, currentIndex: Int, targetIndex: Int) {
        DynamoLog.debug("DUTabViewV1", "onPageChangeOffsetCallback onChange src: $currentIndex, dest: $targetIndex, offset: $offset")
        // This flag stays set until dispatchTabChange clears it.
        if (tabView.userDriven) {
            return
        }
        // Snaps near-complete swipes to the end colors; for example, 0.96 is treated as 1.0, while
        // 0.94 is used as it is.
        val off = if (offset >= 0.95) 1.0f else offset
        if (!ColorUtils.isHexColor(tabView.tabStyle.indicatorActiveTextColor) || !ColorUtils.isHexColor(tabView.tabStyle.indicatorInactiveTextColor)) {
            return
        }
        val t = tabView.tabLayout
        val c1: Int = ColorUtils.parseColorOrThrow(t, tabView.tabStyle.indicatorActiveTextColor!!)
        val c2: Int = ColorUtils.parseColorOrThrow(t, tabView.tabStyle.indicatorInactiveTextColor!!)

        // The tab being left moves from the active color at offset 0 to the inactive color at 1.
        t.getTabAt(currentIndex)?.let { tab ->
            tab.customView?.let { cv ->
                (cv as? TextView)?.let { tv ->
                    tv.setTextColor(tabView.blendColor(off, c1, c2))
                }
            }
        }

        // The target tab moves the opposite way, ending on the active color.
        t.getTabAt(targetIndex)?.let { tab ->
            tab.customView?.let { cv ->
                (cv as? TextView)?.let { tv ->
                    tv.setTextColor(tabView.blendColor(off, c2, c1))
                }
            }
        }
    }
}
