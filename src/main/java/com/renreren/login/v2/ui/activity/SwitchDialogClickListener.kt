/*
 * A dialog button listener whose action is chosen by type. target is cast inside each branch, so
 * it must be a login activity for type 0 and a confirm-dialog callback for any other value.
 */
package com.renreren.login.v2.ui.activity

import android.content.DialogInterface
import com.dalveren.app.ui.auth2.otp3rd.confirmation.ConfirmDialogHelper
import com.ixbevo.merge_common.utils.SupportContactUtils

/**
 * type=0 -> contact support
 * otherwise -> try other method
 */
class SwitchDialogClickListener(private val target: Any, private val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> SupportContactUtils.openSupportContact(target as BaseLoginActivity)
            else -> {
                val callback = target as ConfirmDialogHelper.ConfirmDialogCallback
                // The cast runs before dismiss, so a wrong target throws while the dialog is still
                // open. dismiss comes before onOtherMethods, so the next step starts with the
                // dialog gone. A null dialog is skipped.
                dialog?.dismiss()
                callback.onOtherMethods()
            }
        }
    }
}
