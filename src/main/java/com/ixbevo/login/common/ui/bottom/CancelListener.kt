/*
 * Forwards a cancel of the login-methods sheet's dialog to the owner's listener as a BY_OUTSIDE
 * dismiss.
 */
package com.ixbevo.login.common.ui.bottom

import android.content.DialogInterface

class CancelListener(
    private val owner: LoginMethodsDialog
) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {
        owner.listener?.onDismiss(LoginMethodsDialog.Listener.DismissReason.BY_OUTSIDE)
    }
}
