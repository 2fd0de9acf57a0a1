/*
 * On popup dismissal, detaches every scroll listener that showWithSource attached to an anchor,
 * skipping observers no longer alive, then empties the list so later shows start with no stale
 * entries.
 */
package com.dalveren.plugins.chat.common.ui.popupmenu

import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow

internal class DismissListener(
    private val popupMenu: PopupMenu
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        popupMenu.scrollListeners.forEach {
            val view = it.first as View
            val treeObserver = view.viewTreeObserver
            if (treeObserver.isAlive) {
                treeObserver.removeOnScrollChangedListener(it.second as ViewTreeObserver.OnScrollChangedListener)
            }
        }
        popupMenu.scrollListeners.clear()
    }
}
