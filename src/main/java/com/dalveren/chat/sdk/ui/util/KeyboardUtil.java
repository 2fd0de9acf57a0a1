/*
 * Hides the soft keyboard for the window the view belongs to, using the input method service
 * reached through the application context.
 */
package com.dalveren.chat.sdk.ui.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtil {
    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the service is missing, the call ends quietly without doing anything.
        if (inputMethodManager == null) {
            return;
        }
        try {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            // If hiding by window token throws, this falls back to toggleSoftInput. That switches
            // the keyboard state rather than strictly hiding it.
            inputMethodManager.toggleSoftInput(1, 2);
        }
    }
}
