/*
 * When an AppDialog is shown, this listener notifies the dialog's weakly held host through its
 * ConfirmCallback and skips the call if the host is gone. DialogDismissListener does the same on
 * dismissal.
 */
package com.dalveren.app.ui.dialog;

import android.content.DialogInterface;

import com.dalveren.app.ui.base.ConfirmCallback;

public final class DialogShowListener implements DialogInterface.OnShowListener {
	public final AppDialog dialog;

	public DialogShowListener(AppDialog appDialog) {
		this.dialog = appDialog;
	}

	@Override
	public final void onShow(DialogInterface dialogInterface) {
		ConfirmCallback confirmCallback = this.dialog.host.get();
		if (confirmCallback != null) {
			confirmCallback.onCancel();
		}
	}
}
