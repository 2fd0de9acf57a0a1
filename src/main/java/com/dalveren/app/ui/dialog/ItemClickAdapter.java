/*
 * Adapts a MaterialDialog list selection to DialogHelper.ItemSelectListener, passing on only the
 * dialog and the selected position. The clicked view and item text are dropped.
 */
package com.dalveren.app.ui.dialog;

import android.view.View;

import com.dalveren.materialdialogs.MaterialDialog;

public final class ItemClickAdapter implements MaterialDialog.ListCallback {
	public final DialogHelper.ItemSelectListener callback;

	public ItemClickAdapter(DialogHelper.ItemSelectListener itemSelectListener) {
		this.callback = itemSelectListener;
	}

	@Override
	public final void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
		this.callback.onItemSelected(materialDialog, i);
	}
}
