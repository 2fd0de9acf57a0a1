/*
 * Whatever type is, a click dismisses the dialog, because both branches do the same.
 */
package com.renreren.login.v2.ui.activity

import android.content.DialogInterface

class DismissDialogClickListener(private val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
