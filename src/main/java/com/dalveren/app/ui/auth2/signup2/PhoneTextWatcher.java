/*
 * Reacts to each edit of the phone field. It recomputes whether the required terms are accepted,
 * enables the continue button only when the text is non-empty and terms are accepted, and clears
 * the helper text. It then normalizes the number, asking for validation state when normalization
 * returns -1.
 */
package com.dalveren.app.ui.auth2.signup2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.dalveren.app.util.PhoneNumberFormatter;
import com.dalveren.phonenumber.PhoneNumberHelper;
import com.ixbevo.merge_common.ui.user_terms.UserTermsHelper;

import java.util.HashMap;

public final class PhoneTextWatcher implements TextWatcher {

    public final PhoneSignUpView view;

    public PhoneTextWatcher(PhoneSignUpView phoneSignUpView) {
        view = phoneSignUpView;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public final void afterTextChanged(Editable editable) {
        // value is read but not used
        HashMap termStates = UserTermsHelper.termStatusMap;
        this.view.setPrivacyChecked(UserTermsHelper.allRequiredTermsAccepted(this.view.getTerms()));
        // Two-step inversion: text "81" with privacy checked gives false and then true, while
        // empty text gives true and then false, so the button stays disabled.
        boolean isEnabled = false;
        TextView btnContinue = this.view.getBtnContinue();
        if (editable != null && editable.length() != 0) {
            isEnabled = false;
        } else {
            isEnabled = true;
        }
        if (!isEnabled && this.view.privacyChecked) {
            isEnabled = true;
        } else {
            isEnabled = false;
        }
        btnContinue.setEnabled(isEnabled);
        final PhoneSignUpView view = this.view;
        view.getSppPhoneNumberLayout().setHelperText(null);
        // The flag is false while normalizing, so a re-entrant call during it skips this block; it
        // is set back to true afterward whatever the result.
        if (this.view.userTextChanged) {
            view.setUserTextChanged(false);
            int previousFrontendState ;

            previousFrontendState =
                    PhoneNumberHelper.normalizeWithDefaults(
                            PhoneNumberFormatter.INSTANCE, this.view.getContext(), editable);

            // Only a -1 result requests validation state; other values just pass through to
            // restoring the flag.
            if (previousFrontendState == -1) {
                view.getPresenter();
                PhoneNumberFormatter.requestValidationState();
            }
            view.setUserTextChanged(true);
        }
    }
}
