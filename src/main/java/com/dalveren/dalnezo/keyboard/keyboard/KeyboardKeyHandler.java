/*
 * Routes key, delete and confirm events from a KeyboardView to the app's listener and to the
 * view's bound input. Each method first forwards to keyboardView.keyListener when one is set, then
 * acts on mInputView. An EditTextAccess gets its text and selection edited directly, while an
 * ArrayTextViewListener is only notified through its item callbacks. onConfirm instead hides the
 * keyboard, when autoHide is set, before forwarding.
 */
package com.dalveren.dalnezo.keyboard.keyboard;

import android.text.Editable;
import android.text.TextUtils;

import com.dalveren.dalnezo.keyboard.arraytextview.ArrayTextViewListener;
import com.dalveren.dalnezo.keyboard.interfaces.EditTextAccess;
import com.dalveren.dalnezo.keyboard.interfaces.KeyboardActionListener;

public final class KeyboardKeyHandler implements KeyboardActionListener {
    public final KeyboardView keyboardView;

    public KeyboardKeyHandler(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public final void onKeyInput(String key) {
        if (this.keyboardView.keyListener != null) {
            this.keyboardView.keyListener.onKeyInput(key);
        }

        // Null or empty keys are still forwarded to the listener above but never change the input.
        if (!TextUtils.isEmpty(key) && key != null) {
            if (this.keyboardView.mInputView != null) {
                int index;
                int maxLength;
                char[] chars;
                int selectEnd;
                if (this.keyboardView.mInputView instanceof EditTextAccess) {
                    EditTextAccess textView = (EditTextAccess) this.keyboardView.mInputView;
                    int selectStart = textView.getSelectionStart();
                    selectEnd = textView.getSelectionEnd();
                    // At or over the limit with no selection the key is dropped; with a selection
                    // it goes on, since the selection is removed first. A limit of 0 or less skips
                    // this check.
                    if (textView.getMaxLength() > 0 && textView.getText() != null && textView.getText().length() >= textView.getMaxLength() && selectStart == selectEnd) {
                        return;
                    }
                    if (textView.getText() != null) {
                        // A selected range is deleted before inserting, so typing replaces the
                        // selection.
                        if (selectStart > -1 && selectEnd > -1 && selectStart != selectEnd) {
                            textView.getText().replace(selectStart, selectEnd, "");
                        }

                        // Trims the key to fit the limit; for example, limit 6, 4 chars present,
                        // key "123": total 7, excess 1, so only "12" is inserted.
                        if (textView.getMaxLength() != -1) {
                            index = key.length();
                            maxLength = index + textView.getText().length();
                            if (maxLength > textView.getMaxLength()) {
                                maxLength = maxLength - textView.getMaxLength();
                                key = key.substring(0, index - maxLength);
                            }
                        }

                        // With no caret (start -1) nothing is inserted.
                        if (selectStart > -1) {
                            Editable editable = textView.getEditableText();
                            editable.insert(selectStart, key);
                            maxLength = 0;
                            if (textView.getText() != null) {
                                maxLength = textView.getText().length();
                            }

                            // The caret lands after the inserted text, clamped to the text length;
                            // for example, "ab" with caret 1 and key "x" becomes "axb" with caret
                            // 2.
                            index = Math.min(selectStart + key.length(), maxLength);
                            textView.setSelection(index);
                        }
                    }
                }

                // Uses the possibly trimmed key, and runs even when the view is also an
                // EditTextAccess.
                if (this.keyboardView.mInputView instanceof ArrayTextViewListener) {
                    ArrayTextViewListener arrayView = (ArrayTextViewListener) this.keyboardView.mInputView;
                    chars = key.toCharArray();
                    index = chars.length;

                    // one notification per entered character
                    for (maxLength = 0; maxLength < index; ++maxLength) {
                        // For example, key "12" gives two calls.
                        arrayView.onItemRemoved();
                    }
                }

            }
        }
    }

    @Override
    public final void onDelete() {
        if (this.keyboardView.keyListener != null) {
            this.keyboardView.keyListener.onDelete();
        }

        if (this.keyboardView.mInputView != null) {
            if (this.keyboardView.mInputView instanceof EditTextAccess) {
                EditTextAccess textView = (EditTextAccess) this.keyboardView.mInputView;
                int selectStart = textView.getSelectionStart();
                int selectEnd = textView.getSelectionEnd();
                if (textView.getText() != null) {
                    int index;
                    // A selected range is cut out by rebuilding the text from the parts before and
                    // after it; the caret then goes to the range start, clamped to the new length.
                    if (selectEnd > selectStart) {
                        StringBuilder newText = new StringBuilder();
                        newText.append(textView.getText().subSequence(0, selectStart));
                        newText.append(textView.getText().subSequence(selectEnd, textView.getText().length()));
                        textView.setText(newText);
                        index = Math.min(selectStart, textView.getText() != null ? textView.getText().length() : 0);
                        textView.setSelection(index);
                    } else if (selectStart > 0) {
                        textView.getText().delete(selectStart - 1, selectStart);
                        index = selectStart - 1;
                        selectStart = textView.getText() != null ? textView.getText().length() : 0;
                        index = Math.min(index, selectStart);
                        textView.setSelection(index);
                    }
                }
            }

            // Notified once per delete, even when the EditTextAccess branch removed nothing.
            if (this.keyboardView.mInputView instanceof ArrayTextViewListener) {
                ((ArrayTextViewListener) this.keyboardView.mInputView).onItemAdded();
            }

        }
    }

    @Override
    public final void onConfirm() {
        // hide() is called before the listener's onConfirm runs.
        if (this.keyboardView.autoHide) {
            this.keyboardView.hide();
        }

        if (this.keyboardView.keyListener != null) {
            this.keyboardView.keyListener.onConfirm();
        }

    }
}
