/*
 * Dialog button handler that finishes the screen only when it is a ForgetPasswordActivity, and
 * dismisses the dialog in either case.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp

import android.app.Activity
import android.content.DialogInterface

class FinishActivityListener(val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (activity is ForgetPasswordActivity) {
            activity.finish()
        }
        try {
            dialog.dismiss()
        } catch (e: Exception) {
        }
    }
}
