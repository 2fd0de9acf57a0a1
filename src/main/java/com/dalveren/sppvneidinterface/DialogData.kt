/*
 * Holds a dialog's title, body text, button labels, verification callback and cancel behaviour;
 * the short constructor gives an untitled, non-cancellable dialog with no cancel listener.
 */
package com.dalveren.sppvneidinterface

import android.content.DialogInterface

data class DialogData(
    val title: String,
    val content: String,
    val positiveButton: String,
    val negativeButton: String,
    val callback: VerificationCallback?,
    val cancelListener: DialogInterface.OnCancelListener?,
    val cancellable: Boolean
) {
    constructor(
        content: String,
        positiveButton: String,
        negativeButton: String,
        callback: VerificationCallback?
    ) : this("", content, positiveButton, negativeButton, callback, null, false)
}
