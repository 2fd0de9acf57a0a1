/*
 * Finishes an animated height change when the animator ends. It fixes the ViewPager at
 * targetHeight and the TabView at that height plus the tab strip's current height, and clears both
 * click-animating flags. It then jumps to targetIndex without smooth scrolling and styles that tab
 * as selected.
 */
package com.ixbevo.dynamic.render.view.tab

import android.animation.Animator
import com.ixbevo.dynamo.log.DynamoLog

class TabHeightAnimListener(private val tabView: TabView, private val targetHeight: Int, private val targetIndex: Int) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) {
        tabView.viewPager.layoutParams.height = targetHeight
        // For example, a targetHeight of 600 with a 120 px tab strip gives the TabView a height of
        // 720.
        tabView.layoutParams.height = targetHeight + tabView.tabLayout.height
        tabView.clickAnimating = false
        tabView.viewPager.clickingAnimating = false
        tabView.viewPager.setCurrentItem(targetIndex, false)
        val tab = tabView.tabLayout.getTabAt(targetIndex)
        if (tab != null) {
            tabView.updateTabSelectStyle(tab, true)
        }
        DynamoLog.logger?.info(
            "SPPDynamicSDK_DUTabView",
            "clickChangeHeight do on animate end",
        )
    }

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
