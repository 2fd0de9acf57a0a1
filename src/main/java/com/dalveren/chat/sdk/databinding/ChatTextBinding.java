package com.dalveren.chat.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The root is the ConstraintLayout, and getRoot() returns that same object typed as View.
 */
public final class ChatTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textView;

  public ChatTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
