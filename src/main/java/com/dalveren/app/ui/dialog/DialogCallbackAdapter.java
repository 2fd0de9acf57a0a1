/*
 * Adapts a DialogHelper.DialogCallback to MaterialDialog button events. Each handler forwards to
 * the wrapped callback when it is non-null and then dismisses the dialog, so the dialog closes
 * even when no callback was given.
 */
package com.dalveren.app.ui.dialog;

import com.dalveren.materialdialogs.MaterialDialog;

public final class DialogCallbackAdapter extends MaterialDialog.ButtonCallback {
	public final DialogHelper.DialogCallback callback;

	@Override
	public final void onNegative(MaterialDialog materialDialog) {
		DialogHelper.DialogCallback dialogCallback = this.callback;
		if (dialogCallback != null) {
			dialogCallback.onPositive();
		}
		materialDialog.dismiss();
	}

	@Override
	public final void onPositive(MaterialDialog materialDialog) {
		DialogHelper.DialogCallback dialogCallback = this.callback;
		if (dialogCallback != null) {
			dialogCallback.onNegative();
		}
		materialDialog.dismiss();
	}

	public DialogCallbackAdapter(DialogHelper.DialogCallback callback) {
		this.callback = callback;
	}
}
