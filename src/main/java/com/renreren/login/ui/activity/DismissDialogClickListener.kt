/*
 * Dialog click listener that closes the dialog whenever a button is pressed, whatever mode it was
 * built with.
 */
package com.renreren.login.ui.activity

import android.content.DialogInterface

class DismissDialogClickListener(val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> dialog.dismiss()
            else -> {
                dialog.dismiss()
            }
        }
    }
}
