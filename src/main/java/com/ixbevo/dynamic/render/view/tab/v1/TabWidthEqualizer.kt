/*
 * Acts as a one-shot global-layout listener that narrows wide tab labels so the tab row fits the
 * pager's width. It first records each TextView tab's measured width in tabWidths. If the total is
 * larger than the available width, the tabs wider than the even share split whatever width the
 * narrower tabs leave. After one pass it removes itself from tabLayout's observer.
 */
package com.ixbevo.dynamic.render.view.tab.v1

import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.browser.a_2
import com.google.gson.JsonObject
import com.ixbevo.dynamo.log.DynamoLog

class TabWidthEqualizer(private val tabView: DUTabViewV1, private val items: List<JsonObject>) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val viewPagerWidth = tabView.viewPager.width
        // 扣除边距后可用于平均分配的总宽度
        val vpWidth = viewPagerWidth - a_2.i(tabView.tabStyle.indicatorMargin?.left ?: 0) - a_2.i(tabView.tabStyle.indicatorMargin?.right ?: 0) - tabView.tabStyle.indicatorActivePadding * 2
        // 建议的均分宽度
        val meanTabWidth = vpWidth / items.size
        // 需要均分的标签页数量
        var needLayoutCnt = 0
        // 若总宽度不足，先计算哪些Tab需要均分宽度
        var currentTotalWith = 0
        for ((i, _) in items.withIndex()) {
            // Tabs without a TextView custom view are skipped in every loop, so they count toward
            // neither the total nor the split.
            val tabView = tabView.tabLayout.getTabAt(i)?.customView as? TextView ?: continue
            currentTotalWith += tabView.width
            this.tabView.tabWidths[tabView.text.toString()] = tabView.width
        }

        DynamoLog.debug("DUTabViewV1", "tabLayout onGlobalLayout cal vpWidth: $viewPagerWidth, meanTabWidth: $meanTabWidth, currentTotalWith: $currentTotalWith")
        var calWidth = vpWidth
        // Example: available width 300, three tabs, even share 100, widths 60, 150 and 180 (total
        // 390). The 60 tab leaves calWidth 240, and the other two tabs become 120 each.
        if (currentTotalWith > vpWidth) {
            for ((i, _) in items.withIndex()) {
                val tabView = tabView.tabLayout.getTabAt(i)?.customView as? TextView ?: continue
                if (tabView.width <= meanTabWidth) {
                    calWidth -= tabView.width
                } else {
                    needLayoutCnt += 1
                }
            }
        }
        // When the row already fits, needLayoutCnt stays 0 and no tab is resized.
        if (needLayoutCnt > 0) {
            // 需要重新均分宽度的标签页宽度
            val needLayoutWidth = calWidth / needLayoutCnt
            for ((i, _) in items.withIndex()) {
                val tabView = tabView.tabLayout.getTabAt(i)?.customView as? TextView ?: continue
                if (tabView.width > meanTabWidth) {
                    tabView.layoutParams.width = needLayoutWidth
                    this.tabView.tabWidths[tabView.text.toString()] = needLayoutWidth
                    tabView.requestLayout()
                }
            }
        }

        // Removes itself from tabLayout's observer, so it only has effect if it was added there.
        tabView.tabLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
