/*
 * Dialog listener that, whichever item is selected, passes the held action's id and group id to
 * the view's presenter through onRangeChanged, which shows loading and starts the removal.
 */
package com.dalveren.app.ui.actionbox2;

import com.dalveren.app.data.viewmodel.ActionContentInfo;
import com.dalveren.app.ui.dialog.DialogHelper;
import com.dalveren.materialdialogs.MaterialDialog;

public final class ActionConfirmListener implements DialogHelper.ItemSelectListener {

	public final ActionBoxView view;
	public final ActionContentInfo contentInfo;

	public ActionConfirmListener(ActionBoxView view, ActionContentInfo contentInfo) {
		this.view = view;
		this.contentInfo = contentInfo;
	}

	@Override
	public final void onItemSelected(MaterialDialog materialDialog, int which) {

		ActionBoxView actionBoxView = view;
		ActionContentInfo contentInfo2 = contentInfo;

		actionBoxView.presenter.onRangeChanged(contentInfo2.getId(), contentInfo2.getGroupId());
	}
}
