/*
 * Dismisses a dialog and then sends the click to one of three kinds of target, chosen by an
 * integer type. Type 0 calls onNegative on an optional DialogHelper.DialogCallback. Type 1 calls
 * onFailure on the callback of a DialogData. Any other value treats the target as a
 * LoginMethodUnavailablePopup: it reports a method switch, and for the bio and PIN login types it
 * also records a "Cancel" click.
 */
package com.dalveren.app.ui.dialog

import android.content.DialogInterface
import com.dalveren.sppvneidinterface.DialogData
import com.ixbevo.login.common.ui.LoginMethodUnavailablePopup

class DialogClickListener(
    // type 0: a DialogHelper.DialogCallback, 1: a DialogData, otherwise a LoginMethodUnavailablePopup
    private val target: Any?,
    private val type: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when(type) {
            0 -> {
                dialog.dismiss()
                (target as DialogHelper.DialogCallback?)?.onNegative()
            }

            1 -> {
                // The cast here is non-null, so a null or mismatched target throws instead of
                // being skipped.
                dialog.dismiss()
                (target as DialogData).callback?.onFailure()
            }

            else -> {
                dialog.dismiss()
                // For example, type 2 with a DialogData target throws ClassCastException at this
                // cast.
                val popup = target as LoginMethodUnavailablePopup
                popup.callback?.onSwitchMethod(popup.type, popup.loginCheckSuccess)
                // Only the bio and PIN types record a Cancel click. Any other popup type still
                // reaches onSwitchMethod above.
                when(popup.type) {
                    is LoginMethodUnavailablePopup.LoginMethodType.BioLoginMethod -> popup.trackPopupButtonClick("Cancel")
                    is LoginMethodUnavailablePopup.LoginMethodType.PinLoginMethod -> popup.trackPopupButtonClick("Cancel")
                }
            }
        }
    }
}
