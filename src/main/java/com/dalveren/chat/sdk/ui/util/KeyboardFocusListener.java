/*
 * Waits until the window holding the view gains focus. It then posts an n2 task built from the
 * view and removes itself, so the post happens on the first focus gain only.
 */
package com.dalveren.chat.sdk.ui.util;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.camera.core.n2;

public final class KeyboardFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final View view;

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            View view = this.view;
            // Posting puts the task on the view's queue, so it runs after the current focus
            // callback has returned.
            view.post(new n2(view, 11));
            // Removing the listener here keeps later focus gains from posting the task again.
            this.view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        }
    }

    public KeyboardFocusListener(EditText editText) {
        this.view = editText;
    }
}
