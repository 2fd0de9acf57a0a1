/*
 * Resumes the waiting coroutine with null when the dialog is cancelled. The caller therefore
 * receives null instead of true or false, which sets a dismissal apart from an explicit choice.
 */
package com.dalveren.app.imagepicker.addon;

import com.dalveren.app.ui.dialog.DialogHelper;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;

public final class DialogCancelCallback implements DialogHelper.CancelListener {
    public final CancellableContinuation<Boolean> continuation;

    public DialogCancelCallback(CancellableContinuation<Boolean> impl) {
        this.continuation = impl;
    }

    @Override // com.dalveren.app.ui.dialog.DialogHelper.CancelListener
    public final void onCancel() {
        Continuation dVar = this.continuation;
        dVar.resumeWith(null);
    }
}
