/*
 * Runs once after the tab layout is laid out. It evens out tab widths when the tabs overflow the
 * view pager's usable width and records each tab's final width in tabStates, keyed by its text.
 */
package com.ixbevo.dynamic.render.view.tab

import android.view.ViewTreeObserver
import androidx.browser.a_2
import com.google.gson.JsonObject
import com.ixbevo.dynamo.log.DynamoLog

/**
 * update tab's width: when the tabs don't fit, tabs wider than the mean tab width
 * share the width left over by the narrower ones
 *
 */
internal class TabWidthLayoutListener(private val view: TabView, private val tabs: List<JsonObject>) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val viewPagerWidth = view.viewPager.width
        // Both margins go through a_2.i before being subtracted from the pager width.
        val vpWidth = viewPagerWidth - a_2.i(view.tabStyle?.indicatorMargin?.left ?: 0) - a_2.i(view.tabStyle?.indicatorMargin?.right ?: 0)
        // Usable width is vpWidth minus twice indicatorActivePadding, divided across tabs; tabs
        // must not be empty, or this integer division throws. Example: vpWidth 1000 and padding 20
        // give 960, and 4 tabs give a mean of 240.
        val meanTabWidth = (vpWidth - view.tabStyle.indicatorActivePadding * 2) / tabs.size
        var currentTotalWith = 0
        tabs.forEachIndexed { index, _ ->
            view.tabLayout.getTabAt(index)?.let {
                currentTotalWith += it.view.width
                TabView.getTabTextView(it)?.let { textView ->
                    view.tabStates[textView.text.toString()] = it.view.width
                }
            }
        }

        DynamoLog.debug("DUTabView", "tabLayout onGlobalLayout cal vpWidth: $viewPagerWidth, meanTabWidth: $meanTabWidth, currentTotalWith: $currentTotalWith")
        var resizeCount = 0
        var memberTabWidth = vpWidth - view.tabStyle.indicatorActivePadding * 2
        // Resizing happens only on overflow. Example: widths 100, 150, 400 and 500 total 1150,
        // which is more than 960. The two narrow tabs take 250, leaving 710 for the two wide ones.
        if (currentTotalWith > vpWidth - view.tabStyle.indicatorActivePadding * 2) {
            tabs.forEachIndexed { index, _ ->
                view.tabLayout.getTabAt(index)?.let {
                    if (it.view.width <= meanTabWidth) memberTabWidth -= it.view.width
                    else ++resizeCount
                }
            }
        }
        if (resizeCount > 0) {
            // Continuing the example, 710 / 2 gives 355 for each wide tab.
            val newWidth = memberTabWidth / resizeCount
            tabs.forEachIndexed { index, _ ->
                view.tabLayout.getTabAt(index)?.let { tab ->
                    if (tab.view.width > meanTabWidth) {
                        tab.view.layoutParams.width = newWidth
                        TabView.getTabTextView(tab)?.let { textView ->
                            view.tabStates[textView.text.toString()] = newWidth
                        }
                        tab.view.requestLayout()
                    }
                }
            }
        }
        // Unregisters itself so the resize is done only once and its own requestLayout does not
        // trigger it again.
        view.tabLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
