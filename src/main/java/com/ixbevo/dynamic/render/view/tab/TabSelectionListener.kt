/*
 * Reacts to TabLayout selection changes for the tab view. A newly selected tab that differs from
 * lastIndex refreshes red-dot storage once, on the first such selection. When the change came from
 * a click (clickScrolling), it measures the old and new pages' heights. If both are positive, it
 * notifies onEventListener, records the new lastIndex, clears clickScrolling and runs a 100 ms
 * animator. Unselecting restyles the tab, and reselecting only logs.
 */
package com.ixbevo.dynamic.render.view.tab

import android.animation.ValueAnimator
import com.google.android.material.tabs.TabLayout
import com.ixbevo.dynamo.log.DynamoLog

internal class TabSelectionListener(private val view: TabView) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        DynamoLog.debug("DUTabView", "onTabSelected: ${tab?.position}, listener: $this")
        tab?.let {
            DynamoLog.debug("DUTabView", "onTabSelected from ${view.lastIndex} to ${tab.position}")
            // Reselecting the index already stored in lastIndex does nothing here, so no animation
            // is restarted.
            if (view.lastIndex == null || view.lastIndex!! != tab.position) {
                if (view.firstSelect) {
                    view.updateRedDotStorage(tab.position)
                    view.firstSelect = false
                }
                if (view.clickScrolling) {
                    // With no earlier selection, the page at index 0 is treated as the starting
                    // page.
                    val from = view.lastIndex ?: 0
                    val to = tab.position
                    val viewPager = view.viewPager
                    val fromHeight = viewPager.measureItemHeight(from)
                    val toHeight = viewPager.measureItemHeight(to)
                    DynamoLog.debug("DUTabView", "onTabSelected clickChangeHeight from $fromHeight to $toHeight")
                    // If either height is zero or negative, lastIndex and clickScrolling are left
                    // untouched and no event is sent.
                    if (fromHeight > 0 && toHeight > 0) {
                        if (view.heightAnimator?.isRunning == true) {
                            DynamoLog.debug("DUTabView", "clickChangeHeight, last animator running, pause it")
                            view.heightAnimator?.pause()
                        }
                        // Captured before lastIndex is overwritten, so the update listeners still
                        // know which page is being left.
                        val previousIndex = view.lastIndex
                        view.onEventListener?.onTabSelected(from, to, view.clickScrolling)
                        view.lastIndex = to
                        view.clickScrolling = false
                        if (fromHeight == toHeight) { // 高度一样，执行底色动画
                            DynamoLog.debug("DUTabView", "clickChangeHeight same height, do color animation")
                            // From and to are equal here, so the animated value is constant and
                            // the animator only times the 100 ms callbacks.
                            ValueAnimator.ofInt(fromHeight, toHeight).apply {
                                duration = 100
                                addListener(TabClickAnimListener(view, to))
                                addUpdateListener(SameHeightAnimationListener(to, previousIndex))
                                view.heightAnimator = this
                                start()
                            }
                        } else {
                            // Both clicking flags are raised before the height animator starts, on
                            // the view and on its view pager.
                            view.clickAnimating = true
                            viewPager.clickingAnimating = true
                            ValueAnimator.ofInt(fromHeight, toHeight).apply {
                                duration = 100
                                addListener(TabHeightAnimListener(view, toHeight, to))
                                addUpdateListener(HeightAnimationListener(view, previousIndex))
                                view.heightAnimator = this
                                start()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        DynamoLog.debug("DUTabView", "onTabUnselected: ${tab.position}")
        // Only the unselected tab is restyled here; the selected tab's style is not touched in
        // this listener.
        view.updateTabSelectStyle(tab, false)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        DynamoLog.debug("DUTabView", "onTabReselected: ${tab?.position}")
    }
}
