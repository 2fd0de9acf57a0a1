/*
 * After every edit, stores the field's current text in the view model's lastError field. The
 * before-change and on-change callbacks do nothing.
 */
package com.dalveren.app.csb;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalveren.app.csb.viewmodel.CsBViewModel;

public final class AmountTextWatcher implements TextWatcher {
    public final AmountInputActivity activity;

    public AmountTextWatcher(AmountInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        CsBViewModel viewModel = activity.getViewModel();
        String str;
        // A null Editable, or a null string from it, is stored as an empty string, so lastError is
        // never set to null here.
        if (editable == null || (str = editable.toString()) == null) {
            str = "";
        }

        viewModel.lastError = str;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
