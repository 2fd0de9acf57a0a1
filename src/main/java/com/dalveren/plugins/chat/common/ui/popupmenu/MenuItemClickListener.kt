/*
 * On click, closes the popup first and then passes the item's key to the listener, if one is set.
 */
package com.dalveren.plugins.chat.common.ui.popupmenu

import android.view.View

internal class MenuItemClickListener(
    private val popupMenu: PopupMenu,
    private val menuItem: PopupMenu.PopupMenuItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        popupMenu.window.dismiss()
        popupMenu.listener?.onPopupMenuItemClick(menuItem.key)
    }
}
