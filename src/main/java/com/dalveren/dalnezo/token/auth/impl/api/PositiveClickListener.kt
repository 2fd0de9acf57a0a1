/*
 * Dialog click listener that launches the suspend callback in a new main-dispatcher coroutine and
 * dismisses the dialog right away, without waiting for the callback to finish.
 */
package com.dalveren.dalnezo.token.auth.impl.api

import android.content.DialogInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PositiveClickListener(private val positiveCallback: suspend () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            CoroutineScope(Dispatchers.Main).launch {
                positiveCallback()
            }
            dialog.dismiss()
        } catch (e: Exception) {
        }
    }
}
