/*
 * Returns the text of a SppTextInputLayout's EditText with surrounding whitespace removed by
 * Kotlin's trim, or an empty string when the EditText or its text is null.
 */
package com.dalveren.app.ext;

import android.widget.EditText;

import com.ixbevo.merge_common.ui.edittext.SppTextInputLayout;

import org.jetbrains.annotations.NotNull;

public final class TextInputExt {
    @NotNull
    public static final String getTrimmedText(@NotNull SppTextInputLayout $this$trimmedText) {
        EditText editText = $this$trimmedText.getEditText();
        CharSequence text;
        if (editText == null || (text = editText.getText()) == null) {
            text = "";
        }
        return kotlin.text.StringsKt.trim((CharSequence) text.toString()).toString();
    }
}
