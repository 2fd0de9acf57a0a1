/*
 * Dialog button handler that acts by type: 0 closes a ForgetPasswordActivity the same way
 * FinishActivityListener does, and any other value opens the security settings from a
 * BiometricGuideActivity.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp

import android.app.Activity
import android.content.DialogInterface
import com.dalveren.dalnezo.auth.ui.BiometricGuideActivity
import com.dalveren.dalnezo.common.util.SecuritySettingsUtil

class FinishOrSettingsClickListener(val activity: Activity, val type: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                if (activity is ForgetPasswordActivity) {
                    activity.finish()
                }
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                }
            }
            else -> {
                // Any nonzero type needs the activity to be a BiometricGuideActivity, or the cast
                // throws before the dialog is dismissed.
                with(SecuritySettingsUtil) { (activity as BiometricGuideActivity).openSecuritySettings() }
                dialog.dismiss()
            }
        }
    }
}
