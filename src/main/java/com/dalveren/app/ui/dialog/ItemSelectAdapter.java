/*
 * Bridges MaterialDialog.ListCallback to ItemSelectListener: onSelection forwards the dialog and
 * index i and discards the view and label. The listener must be non-null.
 */
package com.dalveren.app.ui.dialog;

import android.view.View;

import com.dalveren.materialdialogs.MaterialDialog;

public final class ItemSelectAdapter implements MaterialDialog.ListCallback {
	public final DialogHelper.ItemSelectListener callback;

	public ItemSelectAdapter(DialogHelper.ItemSelectListener itemSelectListener) {
		this.callback = itemSelectListener;
	}

	@Override
	public final void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
		this.callback.onItemSelected(materialDialog, i);
	}
}
