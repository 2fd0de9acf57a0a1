/*
 * Adapts a DialogHelper.CancelListener to the platform OnCancelListener and drops the
 * DialogInterface argument. onCancel calls the callback without a null check, so the callback must
 * be non-null.
 */
package com.dalveren.app.ui.dialog;

import android.content.DialogInterface;


public final class CancelAdapter implements DialogInterface.OnCancelListener {
	public final DialogHelper.CancelListener callback;

	public CancelAdapter(DialogHelper.CancelListener cancelListener) {
		this.callback = cancelListener;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		this.callback.onCancel();
	}
}
