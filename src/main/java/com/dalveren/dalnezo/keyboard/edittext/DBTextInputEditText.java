/*
 * EditText used with the custom keyboards that exposes text, selection and a stored maximum length
 * through EditTextAccess. It can also stop the system soft keyboard from opening when the field
 * gains focus.
 */
package com.dalveren.dalnezo.keyboard.edittext;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.dalveren.dalnezo.keyboard.interfaces.EditTextAccess;

/**
 * 原生文本控件
 */
public class DBTextInputEditText extends AppCompatEditText implements EditTextAccess {
    /**
     * Plain stored value returned by getMaxLength, -1 by default; nothing shown here turns it into
     * an InputFilter.
     */
    public int maxLength = -1;
    public DBTextInputEditText(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTextContextMenuItem(int id) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        return super.onTextContextMenuItem(id);
    }

    @Override
    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * 不使用系统键盘时，获取焦点不弹出系统软键盘
     */
    public void setUsingSystemBkd(boolean isUsingSystemKeyboard) {
        // Passing true changes nothing, so it does not turn the soft keyboard back on after an
        // earlier false.
        if (!isUsingSystemKeyboard) {
            setShowSoftInputOnFocus(false);
        }
    }

}
