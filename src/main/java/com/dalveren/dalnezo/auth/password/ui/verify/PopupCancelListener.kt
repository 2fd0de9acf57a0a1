package com.dalveren.dalnezo.auth.password.ui.verify

import android.view.View

/**
 * The forgot-PIN popup's cancel button: it only closes the popup, leaving the PIN input open.
 */
class PopupCancelListener(val dialog: ForgotPinDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
