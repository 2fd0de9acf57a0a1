/*
 * Abstracts text, selection and max-length access on an input field; EditText's own methods match
 * these signatures.
 */
package com.dalveren.dalnezo.keyboard.interfaces;

import android.text.Editable;

/**
 * 输入框赋值取值抽象类
 */
public interface EditTextAccess {
    Editable getEditableText();

    void setText(CharSequence text);

    void setSelection(int index);

    int getSelectionStart();

    int getSelectionEnd();

    Editable getText();

    int getMaxLength();
}
