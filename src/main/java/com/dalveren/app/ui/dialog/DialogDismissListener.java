/*
 * When an AppDialog is dismissed, this listener reads the dialog's weakly held host and calls
 * onConfirm on it. If the host has already been collected, nothing happens.
 */
package com.dalveren.app.ui.dialog;

import android.content.DialogInterface;

import com.dalveren.app.ui.base.ConfirmCallback;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
	public final AppDialog dialog;

	public DialogDismissListener(AppDialog appDialog) {
		this.dialog = appDialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		ConfirmCallback confirmCallback = this.dialog.host.get();
		if (confirmCallback != null) {
			confirmCallback.onConfirm();
		}
	}
}
