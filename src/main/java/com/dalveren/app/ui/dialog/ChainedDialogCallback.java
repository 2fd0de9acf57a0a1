/*
 * Decorates a DialogCallback so that onPositive first opens learn-more through the Navigator and
 * then forwards to the wrapped callback. onNegative only forwards. The wrapped callback may be
 * null, but the navigator must be non-null for onPositive. showAccountBannedDialog wraps its
 * callback with this class.
 */
package com.dalveren.app.ui.dialog;

import com.dalveren.app.util.Navigator;

public final class ChainedDialogCallback implements DialogHelper.DialogCallback {
	public final DialogHelper.DialogCallback callback;
	public final Navigator navigator;

	public ChainedDialogCallback(DialogHelper.DialogCallback dialogCallback, Navigator navigator) {
		this.callback = dialogCallback;
		this.navigator = navigator;
	}

	@Override
	public final void onPositive() {
		this.navigator.openLearnMore();
		DialogHelper.DialogCallback dialogCallback = this.callback;
		if (dialogCallback != null) {
			dialogCallback.onPositive();
		}
	}

	@Override
	public final void onNegative() {
		DialogHelper.DialogCallback dialogCallback = this.callback;
		if (dialogCallback != null) {
			dialogCallback.onNegative();
		}
	}
}
