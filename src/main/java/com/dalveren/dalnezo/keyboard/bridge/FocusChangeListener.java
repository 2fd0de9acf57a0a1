/*
 * Ties the keyboard to the input's focus: gaining focus re-adds and slides up the keyboard view
 * built by the task, losing focus starts the hide, and either way a "focus" event with "true" or
 * "false" goes to JS.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import text.LogHelper;

import android.view.View;

import com.dalveren.dalnezo.keyboard.keyboard.KeyboardNumView;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final ShowKeyboardTask task;
    public final KeyboardNumView keyboardView;
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            LogHelper.logDebug("SPPNumKeyboardModule", "---show tag is %s---" + this.task.tag);
            // Always animated here, because isManualOpen is passed as true whatever the task's
            // inPopup was.
            task.module.showKbd(task.tag, keyboardView, false, true);
        } else {
            LogHelper.logDebug("SPPNumKeyboardModule", "---hide tag is %s---" + task.tag);
            task.module.hideKbd(task.tag, keyboardView);
        }
        task.module.sendEventToRN(task.tag, "focus", Boolean.toString(hasFocus));
    }
    public FocusChangeListener(ShowKeyboardTask task, KeyboardNumView keyboardView) {
        this.task = task;
        this.keyboardView = keyboardView;
    }
}
