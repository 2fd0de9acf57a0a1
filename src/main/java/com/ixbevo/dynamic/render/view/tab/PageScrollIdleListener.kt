/*
 * Runs once, after a programmatic page change, when the ViewPager next reports an idle scroll
 * state. It invokes the optional callback and then, on the next posted frame, calls onTabChanged
 * on the TabView, clears clickScrolling and unregisters itself.
 */
package com.ixbevo.dynamic.render.view.tab

import androidx.viewpager.widget.ViewPager
import com.ixbevo.dynamo.log.DynamoLog

class PageScrollIdleListener(private val function: (() -> Unit)?, private val tabView: TabView) : ViewPager.SimpleOnPageChangeListener() {
    var idleHandled = false
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // The removal is posted, so idle can be reported again before it runs; this flag keeps
            // the callback and the post to a single run.
            if (idleHandled) return
            idleHandled = true
            function?.invoke()
            DynamoLog.logger?.info("SPPDynamicSDK_DUTabView", "scrollWithPageOffset state idle, current position: ${tabView.viewPager.currentItem}")
            tabView.viewPager.post{
                tabView.onTabChanged()
                tabView.clickScrolling = false
                tabView.viewPager.removeOnPageChangeListener(this)
            }
        }
    }
}
