/*
 * The dismiss listener for DialogHelper's time-picker dialog, which forwards a dismissal only when
 * the picker carries no tag. The button callbacks tag the picker before they handle the result, so
 * a button press followed by its dismissal never also reaches this listener. The listener given
 * must be non-null, because it is called without a check.
 */
package com.dalveren.app.ui.dialog;

import android.content.DialogInterface;

public final class DismissIfUntagged implements DialogInterface.OnDismissListener {
	public final DialogInterface.OnDismissListener listener;
	public final IntervalTimePicker view;

	public DismissIfUntagged(IntervalTimePicker intervalTimePicker, DialogInterface.OnDismissListener onDismissListener) {
		this.view = intervalTimePicker;
		this.listener = onDismissListener;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		IntervalTimePicker intervalTimePicker = this.view;
		DialogInterface.OnDismissListener onDismissListener = this.listener;
		// the tag is set once a dialog button has handled the result
		if (intervalTimePicker.getTag() == null) {
			onDismissListener.onDismiss(dialogInterface);
		}
	}
}
