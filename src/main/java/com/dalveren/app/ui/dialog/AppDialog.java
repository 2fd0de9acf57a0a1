/*
 * A MaterialDialog builder that relays the dialog's show and dismiss events to the Context it was
 * created with, which it treats as a ConfirmCallback. The constructor casts that context, so a
 * context that does not implement ConfirmCallback fails with ClassCastException. The host is held
 * weakly, so events that arrive after the host has been collected are dropped.
 */
package com.dalveren.app.ui.dialog;

import android.content.Context;

import com.dalveren.app.ui.base.ConfirmCallback;
import com.dalveren.materialdialogs.MaterialDialog;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public final class AppDialog extends MaterialDialog.Builder {
	@NotNull
	public final WeakReference<ConfirmCallback> host;

	public AppDialog(@NotNull Context context) {
		super(context);
		this.host = new WeakReference<>((ConfirmCallback) context);
		ShowDelegate showDelegate = new ShowDelegate();
		DismissDelegate dismissDelegate = new DismissDelegate();
		// The delegates are installed as the show and dismiss listeners first and get their
		// targets afterwards. Both targets reach the host through this builder's weak reference.
		this.showListener = showDelegate;
		this.dismissListener = dismissDelegate;
		showDelegate.listener = new DialogShowListener(this);
		dismissDelegate.listener = new DialogDismissListener(this);
	}
}
