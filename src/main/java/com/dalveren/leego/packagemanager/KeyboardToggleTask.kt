package com.dalveren.leego.packagemanager

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.dalveren.dalnezo.auth.password.ui.view.PasscodeControlView

/**
 * Posted with a delay by the PIN dialog: show focuses the passcode input and asks for the keyboard,
 * otherwise the keyboard is hidden from the input's window and the focus dropped.
 */
class KeyboardToggleTask(
    private val passcodeView: PasscodeControlView,
    private val show: Boolean,
) : Runnable {
    override fun run() {
        val input = passcodeView.inputView
        val imm = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (show) {
            input.requestFocus()
            imm?.showSoftInput(input, 0)
        } else {
            imm?.hideSoftInputFromWindow(input.windowToken, 0)
            input.clearFocus()
        }
    }
}
