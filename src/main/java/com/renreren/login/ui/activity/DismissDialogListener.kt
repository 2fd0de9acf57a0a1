/*
 * Dialog click listener that dismisses the dialog whichever button was pressed.
 */
package com.renreren.login.ui.activity

import android.content.DialogInterface

class DismissDialogListener(private val kind: Int): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
