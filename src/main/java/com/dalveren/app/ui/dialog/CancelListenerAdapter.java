/*
 * Wraps a DialogHelper.CancelListener as a platform OnCancelListener, and showDialogWithCancel
 * builds one for its cancel callback. The dialog argument is ignored, and a null callback fails on
 * cancel.
 */
package com.dalveren.app.ui.dialog;

import android.content.DialogInterface;

public final class CancelListenerAdapter implements DialogInterface.OnCancelListener {
	public final DialogHelper.CancelListener callback;

	public CancelListenerAdapter(DialogHelper.CancelListener cancelListener) {
		this.callback = cancelListener;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		this.callback.onCancel();
	}
}
