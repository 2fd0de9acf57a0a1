/*
 * Shows a one-button alert by handing DialogData with the message, the platform OK label, an empty
 * second label and the callback to the routed DialogProvider; if no provider is registered,
 * nothing is shown.
 */
package com.dalveren.sppvneid

import android.app.Activity
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sppvneidinterface.DialogData
import com.dalveren.sppvneidinterface.DialogProvider
import com.dalveren.sppvneidinterface.VerificationCallback

internal object AlertDialogHelper {
    fun showAlert(context: Activity, content: String, callback: VerificationCallback?) {
        val okText = context.getString(android.R.string.ok)
        ServiceRouter.getService(DialogProvider::class.java)
            ?.createDialog(context, DialogData(content, okText, "", callback))
    }
}
