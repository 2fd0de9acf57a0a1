package com.dalveren.ui.component.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Search bar: one text field whose changes go to the listener the screen sets. A plain TextWatcher
 * sees every change; an InputTextChangedListener hears only when a change is done.
 */
public class PSearchView extends LinearLayout {
  public EditText inputEt;

  public TextWatcher inputWatcher;

  public PSearchView(Context context) {
    this(context, null);
  }

  public PSearchView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    inputEt = new EditText(context);
    inputEt.setSingleLine(true);
    addView(inputEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
  }

  /**
   * Replaces the watcher set before, so only the last listener hears the field.
   */
  public void setInputTextChangedListener(TextWatcher watcher) {
    if (inputWatcher != null) {
      inputEt.removeTextChangedListener(inputWatcher);
    }
    inputWatcher = watcher;
    if (watcher != null) {
      inputEt.addTextChangedListener(watcher);
    }
  }

  /**
   * afterInputTextChanged runs first for each finished change, then afterOnInputTextWatcher.
   */
  public void setInputTextChangedListener(final InputTextChangedListener listener) {
    setInputTextChangedListener(listener == null ? null : new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        listener.afterInputTextChanged(s);
        listener.afterOnInputTextWatcher(s);
      }
    });
  }

  public interface InputTextChangedListener {
    void afterInputTextChanged(Editable editable);

    void afterOnInputTextWatcher(Editable editable);
  }
}
