/*
 * A forwarding OnShowListener whose target is set after construction, as AppDialog does. Show
 * events that arrive before that are ignored.
 */
package com.dalveren.app.ui.dialog;

import android.content.DialogInterface;

public final class ShowDelegate implements DialogInterface.OnShowListener {
	public DialogInterface.OnShowListener listener;

	@Override
	public final void onShow(DialogInterface dialogInterface) {
		DialogInterface.OnShowListener onShowListener = this.listener;
		if (onShowListener != null) {
			onShowListener.onShow(dialogInterface);
		}
	}
}
