/*
 * Shows a card's dialog menu when a container asks for it, by parsing the string payload into
 * DREMenuData and passing it to showOldMenuUI with this container. A private helper can instead
 * build a PopupMenu from prepared items, load item drawables into it and attach a click listener
 * that reports the selection through the menu's ref. A short argument list or a thrown error ends
 * the call, which returns null.
 */
package com.dalveren.app.dre.container

import android.view.View
import androidx.camera.core.i
import com.dalveren.app.ui.chat.model.DREMenuData
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.plugins.chat.common.ui.popupmenu.PopupMenu
import com.dalveren.plugins.chat.common.ui.popupmenu.ViewSource

class ShowDialogMenuListener(private val container: DREContainer) : DREContainer.EventCallback {
    override fun call(vararg args: Any?): Any? {
        try {
            if (args.size < 2){
                Logs.d("DREChatCardManager", "addShowDialogMenuListener params size=${args.size}")
                return null
            }
            val pageId = args[0] as? String
            val data = args[1] as? String

            if (DRELogger.isLogEnable){
                Logs.d("DREChatCardManager", "addShowDialogMenuListener pageId=$pageId, data=$data newMenu=false")
            }
            val menuData = DREChatCardManager.gson.fromJson(data, DREMenuData::class.java)
            DREChatCardManager.showOldMenuUI(container, menuData)
        } catch (t: Throwable) {
            i.g("DREChatCardManager", "EVENT_SHOW_DIALOG_MENU failed", t, arrayOf<Any?>(), t)
        }
        return null
    }

    // Popup-menu variant of the dialog menu; not reached from call()
    private fun showPopupMenu(
        container: DREContainer,
        menuItems: List<PopupMenu.PopupMenuItem>,
        menuData: DREMenuData,
        menuView: View
    ) {
        // Alignment is LEFT only when isReceiver is exactly true; false or null gives RIGHT. A
        // null margin becomes 0.
        val popupMenu = PopupMenu(
            container.hostContext, menuItems,
            PopupMenu.Alignment.LEFT
                .takeIf { menuData.isReceiver==true }
                ?: PopupMenu.Alignment.RIGHT, menuData.margin ?: 0
        )
        DREChatCardManager.loadDialogDrawable(container, menuData.menuItems, popupMenu)
        // The listener is attached before showWithSource, so the first click on the shown menu is
        // already routed to onDialogClick.
        popupMenu.listener = OnDialogMenuItemClickListener(container, menuData)
        popupMenu.showWithSource(menuView, ViewSource.Empty)
    }

}
