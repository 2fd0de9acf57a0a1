/*
 * Text watcher for the phone field that, after each edit, refreshes the login button state, clears
 * the helper text, and reformats the number.
 */
package com.dalveren.app.ui.auth2.login.v2;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalveren.app.util.PhoneNumberFormatter;
import com.dalveren.phonenumber.PhoneNumberHelper;

public final class PhoneNumberTextWatcher implements TextWatcher
{
    public final PhoneLoginView view;

    public PhoneNumberTextWatcher(PhoneLoginView loginSignUpView) {
        view = loginSignUpView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        PhoneLoginView v = view;
        // The button state and helper text update on every edit, including the nested call caused
        // by the formatter's own changes.
        v.updateLoginButtonState();
        v.getSppPhoneNumberLayout().setHelperText(null);
        PhoneLoginView v_ = view;
        // guards against re-entry while the formatter edits the text
        if (v_.formatEnabled) {
            v_.formatEnabled = false;
            // A return of -1 from normalizeWithDefaults leads to requestValidationState; any other
            // result just ends the formatting pass.
            if (-1 == PhoneNumberHelper.normalizeWithDefaults(PhoneNumberFormatter.INSTANCE, v_.getContext(), editable)) {
                PhoneNumberFormatter.requestValidationState();
            }
            // Restored through view, which is the same object as v_, so the next user edit is
            // formatted again.
            view.formatEnabled = true;

        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
