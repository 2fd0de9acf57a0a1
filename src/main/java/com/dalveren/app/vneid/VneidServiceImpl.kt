package com.dalveren.app.vneid

import android.app.Activity
import com.dalveren.app.ui.dialog.DialogClickListener
import com.dalveren.app.ui.dialog.SettingsDialogClickListener
import com.dalveren.sppvneidinterface.DialogData
import com.dalveren.sppvneidinterface.DialogProvider
import com.ixbevo.merge_common.dialog.SppDialog

/**
 * The app's DialogProvider for the VNeID flow: builds the app's dialog from a DialogData. The positive button
 * reports success to the data's callback, the negative one failure; both dismiss first. Null when the activity is
 * finishing (see SppDialog.Builder.create).
 */
class VneidServiceImpl : DialogProvider {

    override fun createDialog(activity: Activity, dialogData: DialogData): SppDialog? {
        val builder = SppDialog.Builder(activity)
        builder.title = dialogData.title
        builder.content = dialogData.content
        builder.positiveText = dialogData.positiveButton
        builder.positiveListener = SettingsDialogClickListener(dialogData, 1)
        builder.negativeText = dialogData.negativeButton
        builder.negativeListener = DialogClickListener(dialogData, 1)
        builder.onCancelListener = dialogData.cancelListener
        builder.cancelable = dialogData.cancellable
        return builder.create()
    }
}
