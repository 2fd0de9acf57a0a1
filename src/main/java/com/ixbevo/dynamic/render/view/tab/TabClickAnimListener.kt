/*
 * Animator listener whose work happens only at the end of the animation. It jumps the ViewPager to
 * targetIndex without a smooth scroll and applies the selected text and background style to that
 * tab; start, cancel and repeat do nothing.
 */
package com.ixbevo.dynamic.render.view.tab

import android.animation.Animator
import com.ixbevo.dynamo.log.DynamoLog

class TabClickAnimListener(private val tabView: TabView, private val targetIndex: Int) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) {
        tabView.viewPager.setCurrentItem(targetIndex, false)
        val tab = tabView.tabLayout.getTabAt(targetIndex)
        if (tab != null) {
            tabView.updateTabSelectStyle(tab, true)
        }
        DynamoLog.logger?.info(
            "SPPDynamicSDK_DUTabView",
            "clickChangeHeight same height, do on animate end",
        )
    }

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
