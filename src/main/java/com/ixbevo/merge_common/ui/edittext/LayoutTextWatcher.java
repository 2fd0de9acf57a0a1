/*
 * A TextWatcher that holds the SppTextInputLayout it was made for, but reacts to no text change,
 * because all three callbacks are empty.
 */
package com.ixbevo.merge_common.ui.edittext;

import android.text.Editable;
import android.text.TextWatcher;

public final class LayoutTextWatcher implements TextWatcher {
    /**
     * Public and final, so code holding the watcher can reach the layout it was built with.
     */
    public final SppTextInputLayout layout;

    public LayoutTextWatcher(SppTextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //do nothing now
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
