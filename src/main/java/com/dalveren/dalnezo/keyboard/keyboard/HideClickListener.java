/*
 * Click handler that always hides the given KeyboardView, whatever its autoHide flag: it starts
 * the hide animation, then makes the view invisible.
 */
package com.dalveren.dalnezo.keyboard.keyboard;

import android.view.View;

public final class HideClickListener implements View.OnClickListener {
    public final KeyboardView keyboardView;

    public HideClickListener(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public final void onClick(View view) {
        this.keyboardView.startAnimation(this.keyboardView.mHideAnimation);
        this.keyboardView.setVisibility(View.INVISIBLE);
    }
}
