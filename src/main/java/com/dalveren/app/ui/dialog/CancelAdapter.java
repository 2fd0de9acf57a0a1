package com.dalveren.app.ui.dialog;

import android.content.DialogInterface;

import com.dalveren.app.imagepicker.addon.ImagePickerCancelListener;

/**
 * Turns a platform cancel into CancelListener.onCancel and drops the dialog argument. There is no
 * null check.
 */
public final class CancelAdapter implements DialogInterface.OnCancelListener {
	public final DialogHelper.CancelListener callback;

	public CancelAdapter(ImagePickerCancelListener cancelListener) {
		this.callback = cancelListener;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		this.callback.onCancel();
	}
}
