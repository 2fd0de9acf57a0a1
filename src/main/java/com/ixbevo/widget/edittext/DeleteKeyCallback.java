/*
 * Connects the keyboard's delete key to a VerifyCodeEditText. Each call removes the last entered
 * digit and redraws the boxes, and it does nothing when no digits remain.
 */
package com.ixbevo.widget.edittext;

import com.ixbevo.widget.keyboard.KeyboardBaseView;

public final class DeleteKeyCallback implements KeyboardBaseView.KeyClickCallback {
    public final VerifyCodeEditText editText;

    public final void onDeleteKey() {
        if (this.editText.digits.length() > 0) {
            this.editText.digits.deleteCharAt(this.editText.digits.length() - 1);
            this.editText.updateDisplay();
        }
    }

    public DeleteKeyCallback(VerifyCodeEditText verifyCodeEditText) {
        this.editText = verifyCodeEditText;
    }
}
