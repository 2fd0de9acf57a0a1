/*
 * Menu-dialog item selection handler that reports the chosen item to DREChatCardManager.
 */
package com.dalveren.app.dre.container

import android.view.View
import com.dalveren.app.ui.chat.model.DREMenuData
import com.dalveren.materialdialogs.MaterialDialog

internal class ShowOldMenuUI(private val container: DREContainer, private val menuData: DREMenuData) : (MaterialDialog, View, Int, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, view: View, index: Int, text: CharSequence) {
        // The index selects the item key; menuItems being null passes a null key, and an index
        // past its end throws.
        DREChatCardManager.onDialogClick(container, menuData.ref, menuData.menuItems?.get(index)?.key)
    }
}
