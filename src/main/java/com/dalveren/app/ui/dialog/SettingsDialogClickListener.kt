/*
 * The positive-button counterpart of DialogClickListener, using the same integer type scheme. Type
 * 0 calls onPositive on an optional DialogCallback, and type 1 calls onSuccess on a DialogData
 * callback. Any other type treats the target as a BiometricGuideActivity and opens system settings
 * from it. That last branch chooses the most specific settings screen the platform version
 * supports, and if starting that screen throws, it falls back to the general settings screen.
 */
package com.dalveren.app.ui.dialog

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.dalveren.dalnezo.auth.ui.BiometricGuideActivity
import com.dalveren.sppvneidinterface.DialogData

class SettingsDialogClickListener(
    // type 0: a DialogHelper.DialogCallback, 1: a DialogData, otherwise a BiometricGuideActivity
    private val target: Any?,
    private val type: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when(type) {
            0 -> {
                dialog.dismiss()
                (target as DialogHelper.DialogCallback?)?.onPositive()
            }

            1 -> {
                dialog.dismiss()
                (target as DialogData).callback?.onSuccess()
            }

            else -> {
                // The cast comes before dismiss, so a wrong target type throws while the dialog is
                // still showing.
                val activity = target as BiometricGuideActivity
                dialog.dismiss()

                try {
                    // Biometric enrollment exists from API 30 (R). On API 29 or lower the security
                    // settings screen is used instead.
                    val action = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Settings.ACTION_BIOMETRIC_ENROLL
                    } else {
                        Settings.ACTION_SECURITY_SETTINGS
                    }
                    val intent = Intent(action)
                    // NEW_TASK starts the settings screen in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                } catch (ex: Exception) {
                    // Any exception from the try, such as no activity handling the action, falls
                    // back to the main settings screen. This second start is not wrapped in a try.
                    val intent = Intent(Settings.ACTION_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                }
            }
        }
    }
}
