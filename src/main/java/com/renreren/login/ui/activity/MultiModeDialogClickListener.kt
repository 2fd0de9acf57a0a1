/*
 * Dialog button listener for several targets chosen by mode. Four of the five branches close the
 * dialog and act on the target; mode 0 only opens support contact and leaves the dialog open.
 */
package com.renreren.login.ui.activity

import android.content.DialogInterface
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.dalnezo.auth.ui.BiometricGuideActivity
import com.dalveren.dalnezo.common.util.SecuritySettingsUtil
import com.ixbevo.login.common.ui.LoginMethodUnavailablePopup
import com.ixbevo.merge_common.utils.SupportContactUtils
import kotlin.NoWhenBranchMatchedException

class MultiModeDialogClickListener(
    val target: Any?,
    val mode: Int // 0 is BaseLoginActivity,  1 is a () -> Unit, 2 is DialogHelper.DialogCallback, 3 is BiometricGuideActivity, 4 is LoginMethodUnavailablePopup
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                target as BaseLoginActivity
                SupportContactUtils.openSupportContact(target)
            }
            1 -> {
                // Here the callback runs before the dismiss, while mode 2 dismisses first; a null
                // target still closes the dialog.
                target as (() -> Unit)?
                target?.invoke()
                dialog.dismiss()
            }
            2 -> {
                target as DialogHelper.DialogCallback?
                dialog.dismiss()
                target?.onPositive()
            }
            3 -> {
                target as BiometricGuideActivity
                dialog.dismiss()
                with(SecuritySettingsUtil) { target.openSecuritySettings() }
            }
            else -> {
                target as LoginMethodUnavailablePopup
                dialog.dismiss()
                // The tracked label depends on the login type, with one label for bio and another
                // for pin; any other type throws before the tracking or the callback runs.
                val gaString = when (target.type) {
                    is LoginMethodUnavailablePopup.LoginMethodType.BioLoginMethod -> {
                        "Log in with Zentra PIN"
                    }
                    is LoginMethodUnavailablePopup.LoginMethodType.PinLoginMethod -> {
                        "Log in with Phone"
                    }
                    else -> {
                        throw NoWhenBranchMatchedException()
                    }
                }
                target.trackPopupButtonClick(gaString)
                // The callback, if set, receives the type and the stored check result.
                target.callback?.onPopupDismiss(target.type, target.loginCheckSuccess)
            }
        }
    }
}
