/*
 * Click handler that hides the given KeyboardView when the view it is attached to is clicked, but
 * only while the keyboard's autoHide flag is set.
 */
package com.dalveren.dalnezo.keyboard.keyboard;

import android.view.View;

public final class AutoHideClickListener implements View.OnClickListener {
    public final KeyboardView keyboardView;

    public AutoHideClickListener(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public final void onClick(View view) {
        if (this.keyboardView.autoHide) {
            this.keyboardView.hide();
        }
    }
}
