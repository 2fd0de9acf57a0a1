/*
 * Enables the given dialog button on the first time change and leaves it enabled. DialogHelper
 * uses it to unlock the time dialog's Submit button.
 */
package com.dalveren.app.ui.dialog;

import android.widget.TimePicker;

import com.dalveren.materialdialogs.internal.MDButton;

public final class TimePickerListener implements TimePicker.OnTimeChangedListener {
	public final MDButton button;

	public TimePickerListener(MDButton mDButton) {
		this.button = mDButton;
	}

	@Override
	public final void onTimeChanged(TimePicker timePicker, int i, int i2) {
		MDButton mDButton = this.button;
		mDButton.setEnabled(true);
	}
}
