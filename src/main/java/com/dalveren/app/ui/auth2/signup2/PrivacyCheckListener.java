/*
 * On each toggle of a term checkbox, stores whether the required terms in the given list are
 * accepted. It enables the continue button only when the phone field holds text and that flag is
 * set.
 */
package com.dalveren.app.ui.auth2.signup2;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbevo.merge_common.ui.user_terms.UserTermsHelper;

import java.util.List;

public final class PrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final PhoneSignUpView view;
    public final List selectedTerms;

    public PrivacyCheckListener(PhoneSignUpView view, List selectedTerms) {
        this.view = view;
        this.selectedTerms = selectedTerms;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.view.setPrivacyChecked(UserTermsHelper.allRequiredTermsAccepted(this.selectedTerms));
        TextView btnContinue = view.getBtnContinue();
        EditText editText = view.getSppPhoneNumberLayout().getEditText();
        CharSequence text;
        // A layout without an EditText counts as empty text, which leaves the button disabled.
        if (editText != null) {
            text = editText.getText();
        } else {
            text = null;
        }

        btnContinue.setEnabled(text != null && text.length() != 0 && view.privacyChecked);
    }
}
