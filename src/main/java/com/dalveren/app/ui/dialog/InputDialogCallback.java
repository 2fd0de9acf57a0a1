/*
 * A button callback for a text-input dialog that files a user report. Negative only dismisses the
 * dialog. Positive acts only when input.r() returns true: it dismisses the dialog and then, if a
 * callback is set, sends a ReportUserRequest built from the trimmed input and the RightItemMessage
 * held in the handler's val$a.second.
 */
package com.dalveren.app.ui.dialog;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.dalveren.app.network.request.ReportUserRequest;
import com.dalveren.app.ui.webview.RightItemReportHandler;
import com.dalveren.app.web.protocol.RightItemMessage;
import com.dalveren.materialdialogs.MaterialDialog;

public final class InputDialogCallback extends MaterialDialog.ButtonCallback {
	public final DialogHelper.InputCallback callback;
	public final MaterialEditText input;

	public InputDialogCallback(RightItemReportHandler inputCallback, MaterialEditText materialEditText) {
		this.callback = inputCallback;
		this.input = materialEditText;
	}

	@Override
	public final void onNegative(MaterialDialog materialDialog) {
		materialDialog.dismiss();
	}

	@Override
	public final void onPositive(MaterialDialog materialDialog) {
		if (this.input.r()) {
			materialDialog.dismiss();
			DialogHelper.InputCallback inputCallback = this.callback;
			if (inputCallback != null) {
				// Trimming removes leading and trailing whitespace, so "  spam  " becomes "spam".
				String trim = this.input.getText().toString().trim();
				// The stored callback must be a RightItemReportHandler for this cast to succeed.
				RightItemReportHandler rightItemReportHandler = (RightItemReportHandler) inputCallback;
				ReportUserRequest reportUserRequest = new ReportUserRequest();
				reportUserRequest.userId = ((RightItemMessage) rightItemReportHandler.val$a.second).getUserID();
				reportUserRequest.reason = trim;
				reportUserRequest.send();
			}
		}
	}
}
