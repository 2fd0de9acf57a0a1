/*
 * Keeps a LinearLayout root with back and more buttons, an action container and a label, all
 * supplied by the caller. No lookup happens here, and getRoot() returns the root widened to View.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ChatToolbarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final AppCompatTextView labelText;

  /**
   * backButton and moreButton share a type, so swapping their arguments compiles but swaps the two
   * fields.
   */
  public ChatToolbarBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull ImageButton moreButton, @NonNull LinearLayout actionContainer,
      @NonNull AppCompatTextView labelText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.moreButton = moreButton;
    this.actionContainer = actionContainer;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
