package com.dalveren.chat.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose only field is rootView, which getRoot() returns.
 */
public final class ChatLabelBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public ChatLabelBinding(@NonNull View rootView, @NonNull AppCompatTextView labelText) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
