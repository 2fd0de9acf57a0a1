/*
 * Builds and shows a MaterialDialog from a request. Item titles become the dialog's entries, a tap
 * reports the entry's position to the listener, and a cancel goes through CancelCallbackListener.
 */
package com.dalveren.addon.actionsheet.impl

import android.content.Context
import com.dalveren.addon.actionsheet.ActionSheetDialogFactory
import com.dalveren.addon.actionsheet.ActionSheetListener
import com.dalveren.addon.actionsheet.proto.ActionSheetRequest
import com.dalveren.materialdialogs.MaterialDialog

class ActionSheetDialogProvider : ActionSheetDialogFactory {
    override fun createDialog(context: Context, request: ActionSheetRequest, callback: ActionSheetListener): MaterialDialog {
        // get title and items
        val items = request.items.orEmpty().map { it.title }.toTypedArray()
        val title = request.title

        // setup the dialog
        val builder = MaterialDialog.MaterialDialogBuilder(context).apply {
            items(*items)
            // The tapped position is passed to onButtonTapped unchanged.
            itemsCallback { _, _, position, _ -> callback.onButtonTapped(position) }
            this.cancelListener = CancelCallbackListener(callback)
            // A null, empty or blank title leaves the builder's title unset.
            if (!title.isNullOrBlank()) this.title = title
        }

        val dialog = MaterialDialog(builder)
        // Shown before returning, so callers always get a sheet already on screen.
        dialog.show()
        return dialog
    }
}
