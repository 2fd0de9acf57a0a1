/*
 * Callbacks a keyboard uses to report key input, deletion and confirmation.
 */
package com.dalveren.dalnezo.keyboard.interfaces;

public interface KeyboardActionListener {
    void onKeyInput(String keyValue);

    void onDelete();

    void onConfirm();
}
