package com.dalveren.app.ui.dialog;

import com.dalveren.app.util.Navigator;

/**
 * Same as ChainedDialogCallback, for the login views' dialogs. onPositive opens
 * learn-more first, and the navigator must be non-null.
 */
public final class ChainedLoginDialogCallback implements DialogHelper.DialogCallback {
	public final DialogHelper.DialogCallback callback;
	public final Navigator navigator;

	public ChainedLoginDialogCallback(DialogHelper.DialogCallback dialogCallback, Navigator navigator) {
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
