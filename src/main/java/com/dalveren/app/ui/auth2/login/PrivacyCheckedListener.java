/*
 * A terms checkbox listener that updates the view's privacy state and enables the login button
 * only when that state and the phone field allow it.
 */
package com.dalveren.app.ui.auth2.login;

import android.text.Editable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbevo.merge_common.ui.user_terms.UserTermsHelper;

import java.util.List;

public final class PrivacyCheckedListener implements CompoundButton.OnCheckedChangeListener {

  public final PhoneLoginView view;
  public final List termsList;

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
    // setPrivacyChecked runs first with the result of allRequiredTermsAccepted over termsList, and
    // view.privacyChecked is read afterwards for the button.
    view.setPrivacyChecked(UserTermsHelper.allRequiredTermsAccepted(termsList));
    TextView btn = view.getBtnLogin();
    EditText editText = view.getSppPhoneNumberLayout().getEditText();
    boolean z2 = false;
    // the login button is enabled only for a non-empty number with privacy accepted
    Editable text =
        editText != null ? editText.getText() : null;
    // Example: the text "812" has length 3, so z becomes false and z2 true. Empty text sets z to
    // true and keeps z2 false. A missing edit text also leaves z2 false, so the button is disabled
    // in both of those cases.
    if (text != null) {
      if (text.length() != 0) {
        z = false;
      } else {
        z = true;
      }
      if (!z) {
        z2 = true;
      }
    }
    btn.setEnabled(z2 && view.privacyChecked);
  }

  public PrivacyCheckedListener(PhoneLoginView view, List termsList) {
    this.view = view;
    this.termsList = termsList;
  }
}
