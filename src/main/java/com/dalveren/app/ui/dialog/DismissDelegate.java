/*
 * A forwarding OnDismissListener with a mutable target: AppDialog installs it first and fills in
 * listener afterwards. Dismissals that arrive while listener is null are ignored.
 */
package com.dalveren.app.ui.dialog;

import android.content.DialogInterface;

public final class DismissDelegate implements DialogInterface.OnDismissListener {
	public DialogInterface.OnDismissListener listener;

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		DialogInterface.OnDismissListener onDismissListener = this.listener;
		if (onDismissListener != null) {
			onDismissListener.onDismiss(dialogInterface);
		}
	}
}
