/*
 * Keyboard height callback that keeps a reference to the LoginActivity it was created for.
 */
package com.renreren.login.ui.activity;

import com.renreren.login.utils.KeyboardPopupWindow;

public final class LoginActivityCallback implements KeyboardPopupWindow.KeyboardHeightCallback {
    public final LoginActivity activity;

    public LoginActivityCallback(LoginActivity activity) {
        this.activity = activity;
    }
}
