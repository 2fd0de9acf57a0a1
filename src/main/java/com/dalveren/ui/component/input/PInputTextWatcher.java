/*
 * Forwards each text change in a PInput's edit text back to that PInput, refreshing its character
 * counter and trailing icon.
 */
package com.dalveren.ui.component.input;

import android.text.Editable;
import android.text.TextWatcher;

public final class PInputTextWatcher implements TextWatcher {

  public final PInput input;

  public PInputTextWatcher(PInput input) {
    this.input = input;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // Uses the full new text length, not the changed span, so pastes and deletions are counted.
    input.characterCount = s.length();
    input.updateCharacterCounter();
    input.updateTrailingIcon();
  }

  @Override
  public final void afterTextChanged(Editable editable) {}
}
