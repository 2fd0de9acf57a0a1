/*
 * Keeps tab selection in step with the pager's scroll state.
 */
package com.ixbevo.dynamic.render.view.tab

import androidx.viewpager.widget.ViewPager

class TabScrollStateListener(private val tabView: TabView) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // Only the idle and dragging states are handled; the settling state is ignored.
        when (state) {
            // 滑动停止
            ViewPager.SCROLL_STATE_IDLE -> {
                // Once scrolling stops, the tab at the pager's current item is selected and the
                // tab view is notified.
                val currentTab = tabView.tabLayout.getTabAt(tabView.viewPager.currentItem)
                currentTab?.select()
                tabView.onTabChanged()
            }
            // 开始滑动
            ViewPager.SCROLL_STATE_DRAGGING -> {
                tabView.reportPending = true
                tabView.firstSelect = true
            }
        }
    }
}
