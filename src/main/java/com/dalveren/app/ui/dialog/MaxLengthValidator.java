package com.dalveren.app.ui.dialog;

import android.text.Editable;

import androidx.annotation.NonNull;

/**
 * Length counts UTF-16 chars: 250 passes, 251 fails.
 */
public final class MaxLengthValidator extends com.rengwuxian.materialedittext.validation.b_2 {
	public MaxLengthValidator(String str) {
		super(str);
	}

	// valid while the input has at most 250 characters
	@Override
	public final boolean a(@NonNull Editable editable) {
		return editable.length() <= 250;
	}
}
