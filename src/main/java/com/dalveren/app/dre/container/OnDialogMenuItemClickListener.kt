/*
 * Forwards a popup menu click to DREChatCardManager.onDialogClick, passing the clicked item string
 * with the container and the ref from the menu data captured at construction.
 */
package com.dalveren.app.dre.container

import com.dalveren.app.ui.chat.model.DREMenuData
import com.dalveren.plugins.chat.common.ui.popupmenu.PopupMenu

internal class OnDialogMenuItemClickListener(
    private val container: DREContainer,
    private val menuData: DREMenuData
) : PopupMenu.OnPopupMenuItemClickListener {
    override fun onPopupMenuItemClick(items: String) {
        DREChatCardManager.onDialogClick(container, menuData.ref, items)
    }
}
