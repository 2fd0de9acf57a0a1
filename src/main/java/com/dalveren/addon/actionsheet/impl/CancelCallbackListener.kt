/*
 * Adapts a dialog cancel event to ActionSheetListener.onCancel, ignoring which dialog was
 * cancelled.
 */
package com.dalveren.addon.actionsheet.impl

import android.content.DialogInterface
import com.dalveren.addon.actionsheet.ActionSheetListener

class CancelCallbackListener(private val callback: ActionSheetListener) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        callback.onCancel()
    }
}
