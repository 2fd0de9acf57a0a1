/*
 * TextWatcher that updates the keyboard's confirm key after each text change. When
 * regulationInterface is a k0, the key's enabled state is set from its a(); otherwise the key is
 * left untouched. The callbacks before and during the change do nothing.
 */
package com.dalveren.dalnezo.keyboard.keyboard;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.camera.core.impl.k0;

/**
 * 输入内容变化后刷新确认键的可用状态
 */
public final class KeyboardTextWatcher implements TextWatcher {
    public final BaseKeyboardView keyboardView;

    public KeyboardTextWatcher(BaseKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        BaseKeyboardView keyboardView = this.keyboardView;
        TextView confirmKey = keyboardView.confirmKeyView;
        if (confirmKey != null && keyboardView.regulationInterface instanceof k0) {
            confirmKey.setEnabled(((k0) keyboardView.regulationInterface).a());
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
