/*
 * Resumes a suspended coroutine from a dialog item choice: index 0 resumes with true, index 1
 * resumes with false, and any other index leaves the coroutine suspended.
 */
package com.dalveren.app.imagepicker.addon;

import com.dalveren.app.ui.dialog.DialogHelper;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;

public final class ConfirmDialogCallback implements DialogHelper.ItemSelectListener {
    public final CancellableContinuation<Boolean> continuation;

    public ConfirmDialogCallback(CancellableContinuation<Boolean> impl) {
        this.continuation = impl;
    }

    @Override // com.dalveren.app.ui.dialog.DialogHelper.ItemSelectListener
    public final void onItemSelected(com.dalveren.materialdialogs.MaterialDialog gVar, int i) {
        if (i != 0) {
            if (i != 1) {
                // Any index other than 0 or 1 returns here without resuming the continuation.
                return;
            }
            Continuation dVar = this.continuation;
            dVar.resumeWith(Boolean.FALSE);
            return;
        }
        Continuation dVar2 = this.continuation;
        dVar2.resumeWith(Boolean.TRUE);
    }
}
