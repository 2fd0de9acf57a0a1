/*
 * A text watcher for the phone field that, after each edit, refreshes the login button, clears the
 * helper text and reformats the number.
 */
package com.dalveren.app.ui.auth2.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalveren.app.util.PhoneNumberFormatter;
import com.dalveren.phonenumber.PhoneNumberHelper;

public final class PhoneNumberTextWatcher implements TextWatcher {

  public final PhoneLoginView view;

  @Override
  public final void afterTextChanged(Editable s) {
    view.updateLoginButtonState();
    view.getSppPhoneNumberLayout().setHelperText(null);
    PhoneLoginView loginView = view;
    // guards against re-entry while the text is being formatted
    if (loginView.shouldFormat) {
      loginView.shouldFormat = false;
      // Normalizing edits s in place, and a return value of -1 makes the formatter request its
      // validation state. shouldFormat is set back to true only after this call finishes.
      if (-1 == PhoneNumberHelper.normalizeWithDefaults(PhoneNumberFormatter.INSTANCE, loginView.getContext(), s)) {
        PhoneNumberFormatter.requestValidationState();
      }
      view.shouldFormat = true;
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  public PhoneNumberTextWatcher(PhoneLoginView viewHook) {
    view = viewHook;
  }
}
