package com.ixbevo.dynamic.wrapper

import android.content.Context
import com.dalveren.app.csb.handler.DialogActionClickListener
import com.ixbevo.merge_common.dialog.SppDialog

/**
 * Shows the confirmation alerts of dynamic nodes, through the access key's popup host.
 */
internal class AlertViewHandler(private val host: PopupHost) {

    /**
     * Asks before clearing the search history: confirmAction runs on the confirm button only; both
     * buttons close the alert. Nothing shows when context is not an active activity.
     */
    fun showClearHistoryAlert(
        context: Context,
        title: String,
        confirmTitle: String,
        cancelTitle: String,
        confirmAction: () -> Unit,
    ) {
        val builder = SppDialog.Builder(context)
        builder.title = title
        builder.cancelable = true
        builder.positiveText = confirmTitle
        builder.positiveListener = DialogActionClickListener(confirmAction, 1)
        builder.negativeText = cancelTitle
        builder.negativeListener = DialogActionClickListener(null, 1)
        builder.create()?.let { host.show(it) }
    }
}
