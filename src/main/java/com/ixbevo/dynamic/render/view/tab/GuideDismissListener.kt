/*
 * When the tip popup is dismissed, this removes the return runnable still queued on the view
 * pager.
 */
package com.ixbevo.dynamic.render.view.tab

import android.widget.PopupWindow

class GuideDismissListener(
    private val tabView: TabView,
    private val dismissRunnable: Runnable
) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        tabView.viewPager.removeCallbacks(dismissRunnable)
    }
}
