/*
 * The buttons of the sign-in dialog built by DialogHelper.showSignInDialog. Positive builds a
 * login intent from the stored context, sets its flags and starts it for a result, while negative
 * only dismisses the dialog.
 */
package com.dalveren.app.ui.dialog;

import android.content.Context;

import com.dalveren.app.ui.auth2.login.LoginIntents;
import com.dalveren.materialdialogs.MaterialDialog;

public final class LoginRedirectCallback extends MaterialDialog.ButtonCallback {
	public final Context context;

	@Override
	public final void onPositive(MaterialDialog materialDialog) {
		LoginIntents.LoginActivityBuilder newLoginIntent = LoginIntents.newLoginIntent(this.context);
		newLoginIntent.get().setFlags(67108864);
		newLoginIntent.startForResult(-1);
	}

	public LoginRedirectCallback(Context context) {
		this.context = context;
	}

	@Override
	public final void onNegative(MaterialDialog materialDialog) {
		materialDialog.dismiss();
	}
}
