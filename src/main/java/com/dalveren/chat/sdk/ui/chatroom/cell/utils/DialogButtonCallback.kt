/*
 * Adapts two lambdas to a MaterialDialog button callback. The first runs on the positive button
 * and the second on the negative button, and the dialog argument is ignored.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.utils

import com.dalveren.materialdialogs.MaterialDialog

class DialogButtonCallback(
    private val onPositive: () -> Unit,
    private val onNegative: () -> Unit
) : MaterialDialog.ButtonCallback() {
    override fun onPositive(materialDialog: MaterialDialog) {
        onPositive.invoke()
    }

    override fun onNegative(materialDialog: MaterialDialog) {
        onNegative.invoke()
    }
}
