/*
 * Ends a tab guide step. It dismisses and clears the tab view's popup. Unless the shared cancel
 * flag is set or the position is beyond the adapter's count, it smoothly moves the pager to that
 * page and styles its tab as selected.
 */
package com.ixbevo.dynamic.render.view.tab

import kotlin.jvm.internal.Ref

class ShowTabGuideRunnable(
    private val tabView: TabView,
    private val position: Int,
    private val isCancel: Ref.BooleanRef,
    private val hasCallbackFlowEnd: Ref.BooleanRef,
    private val onFlowEnd: (Boolean) -> Unit,
    private val shown: Ref.BooleanRef
) : Runnable {

    override fun run() {
        tabView.popupWindow?.dismiss()
        tabView.popupWindow = null
        if (position < tabView.adapter.count && !isCancel.element) {
            tabView.viewPager.setCurrentItem(position, true)
            tabView.tabLayout.getTabAt(position)?.let { tab ->
                tabView.updateTabSelectStyle(tab, true)
            }
            // hasCallbackFlowEnd makes onFlowEnd fire only once.
            if (!hasCallbackFlowEnd.element) {
                onFlowEnd.invoke(shown.element)
                hasCallbackFlowEnd.element = true
            }
        }
    }
}
