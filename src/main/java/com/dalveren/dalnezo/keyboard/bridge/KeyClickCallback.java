/*
 * Relays keyboard presses to JS and to the bound input: each press first sends a "char" event
 * carrying the digit, "back" or "done", and only then edits the text or hides the keyboard.
 */
package com.dalveren.dalnezo.keyboard.bridge;

import com.facebook.react.views.textinput.ReactEditText;
import com.dalveren.dalnezo.keyboard.interfaces.KeyboardActionListener;
import com.dalveren.dalnezo.keyboard.keyboard.KeyboardNumView;

public final class KeyClickCallback implements KeyboardActionListener {
    public final ShowKeyboardTask task;
    public final ReactEditText editText;
    public final KeyboardNumView keyboardView;

    @Override
    public final void onKeyInput(String number) {
        this.task.module.keyPress(this.task.tag, number);
        // addChar ignores a null editor and an empty string.
        this.task.module.addChar(this.editText, number);
    }

    @Override
    public final void onDelete() {
        task.module.keyPress(task.tag, "back");
        task.module.deleteChar(editText);
    }

    @Override
    public final void onConfirm() {
        task.module.keyPress(task.tag, "done");
        keyboardView.setAutoHide(false);
        // hideKbd flips this tag's flag to false, so a focus-loss hide that follows returns early.
        task.module.hideKbd(task.tag, keyboardView);
    }

    public KeyClickCallback(ShowKeyboardTask task, ReactEditText editText, KeyboardNumView keyboardView) {
        this.task = task;
        this.editText = editText;
        this.keyboardView = keyboardView;
    }
}
