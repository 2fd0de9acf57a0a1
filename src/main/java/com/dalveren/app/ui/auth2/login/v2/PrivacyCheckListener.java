/*
 * Checkbox listener for the user terms that recomputes whether every required term is accepted. It
 * enables login only when that holds and the phone field has text.
 */
package com.dalveren.app.ui.auth2.login.v2;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbevo.merge_common.ui.user_terms.UserTermsHelper;

import java.util.List;

public final class PrivacyCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final PhoneLoginView view;
    public final List terms;

    public PrivacyCheckListener(PhoneLoginView loginSignUpView, List list) {
        view = loginSignUpView;
        terms = list;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        PhoneLoginView v = view;
        // The checked flag z is ignored; acceptance is recomputed from the whole terms list, so
        // the result reflects every term, not just the box that changed.
        v.setPrivacyChecked(UserTermsHelper.allRequiredTermsAccepted(terms));
        TextView btnLogin = v.getBtnLogin();
        EditText editText = v.getSppPhoneNumberLayout().getEditText();
        CharSequence text;
        // A layout without an EditText counts as empty input, which keeps the button disabled.
        if (editText != null) {
            text = editText.getText();
        } else {
            text = null;
        }
        btnLogin.setEnabled(text != null && text.length() != 0 && v.privacyChecked);
    }
}
