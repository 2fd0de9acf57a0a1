package com.dalveren.dalnezo.common.ui

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import java.lang.ref.WeakReference

/**
 * Shows one progress dialog at a time over an activity; hideProgress closes whichever is showing.
 */
object LoadingDialogEntryPoint {

    private var dialogRef: WeakReference<Dialog>? = null

    @JvmStatic
    @JvmOverloads
    fun showProgress(activity: Activity, cancelable: Boolean = false) {
        if (activity.isFinishing) {
            return
        }
        // A dialog already showing is closed first, so only the newest one stays.
        hideProgress()
        val dialog = Dialog(activity)
        dialog.setContentView(ProgressBar(activity))
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        dialogRef = WeakReference(dialog)
    }

    @JvmStatic
    fun hideProgress() {
        val dialog = dialogRef?.get()
        dialogRef = null
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
