/*
 * Dialog callback whose two buttons act the same way: each one resets the login state and does
 * nothing else.
 */
package com.dalveren.app.ui.auth2.lifecycle;

import com.dalveren.app.ui.dialog.DialogHelper;

public final class DismissOnlyPopupCallback implements DialogHelper.DialogCallback {
    @Override
    public final void onPositive() {
        LoginLifecycle.resetLoginState();
    }

    @Override
    public final void onNegative() {
        LoginLifecycle.resetLoginState();
    }
}
