/*
 * Image-loader target that sets a loaded drawable as the icon of one popup-menu item.
 */
package com.dalveren.app.dre.container

import android.graphics.drawable.Drawable
import com.dalveren.app.ui.chat.model.MenuItem
import com.dalveren.app.util.MainThreadUtils
import com.dalveren.core.imageloader.target.BaseTarget
import com.dalveren.plugins.chat.common.ui.popupmenu.PopupMenu

internal class LoadDialogDrawableBaseTarget(val popupMenuView: PopupMenu, val item: MenuItem) : BaseTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable) {
        MainThreadUtils.runOnMainThread {
            // The item is looked up by its key, with a null key treated as an empty string; if no
            // view matches, the icon is silently not set.
            popupMenuView.itemViews[item.key.orEmpty()]?.setIcon(resource)
        }
    }
}
