/*
 * Keeps a CustomRobotoEditText's error state and clear icon in step with its text. After each
 * change it either validates or clears the error, then shows the clear icon only while the text is
 * non-empty and the inner edit text has focus, and records that choice in iconShown.
 */
package com.dalveren.design.edittext;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

public final class EditTextWatcher implements TextWatcher {
    public final CustomRobotoEditText editText;
    /**
     * Set to true when the clear icon is shown and false when it is hidden, even if clearImageView
     * is null and no view changes.
     */
    public boolean iconShown;

    @Override
    public void afterTextChanged(Editable editable) {
        if (editText.getAutoValidate()) {
            editText.validate();
        } else {
            // Without auto-validation, any earlier error is dropped on every edit.
            editText.setError(null);
        }
        if (editable != null) {
            boolean isTextNotEmpty = editable.length() > 0;
            View innerEditText = isTextNotEmpty ? editText.getEditText() : null;
            boolean isEditTextInFocus = innerEditText != null && innerEditText.isFocused();
            if (isTextNotEmpty && isEditTextInFocus) {
                iconShown = true;
                ImageView clearIcon = editText.clearImageView;
                if (clearIcon != null) {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            } else {
                ImageView clearIcon = editText.clearImageView;
                if (clearIcon != null) {
                    clearIcon.setVisibility(View.GONE);
                }
                iconShown = false;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public EditTextWatcher(CustomRobotoEditText customRobotoEditText) {
        this.editText = customRobotoEditText;
    }
}
