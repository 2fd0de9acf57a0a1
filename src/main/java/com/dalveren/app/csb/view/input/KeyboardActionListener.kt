/*
 * Links the keyboard's callbacks to the amount input. Confirm clears focus, dismisses the keyboard
 * only when the context is an Activity, then calls onKeyConfirm; delete and key input do nothing.
 */
package com.dalveren.app.csb.view.input

import android.app.Activity
import android.content.Context
import com.dalveren.dalnezo.keyboard.interfaces.KeyboardActionListener as KeyboardListener
import com.dalveren.dalnezo.keyboard.keyboard.KeyboardManager

class KeyboardActionListener(
    private val amountInput: MoneyAmountInputView,
    private val context: Context
) : KeyboardListener {

    override fun onConfirm() {
        amountInput.etAmount.clearFocus()
        (context as? Activity)?.let { KeyboardManager.getInstance().dismiss(it) }
        amountInput.onKeyConfirm?.invoke()
    }

    override fun onDelete() {
    }

    override fun onKeyInput(str: String?) {
    }
}
