/*
 * Keeps a ConstraintLayout root and four text views, all passed in by the caller and stored as
 * they are. Nothing here checks that the texts belong to the root. getRoot() hands back the root
 * widened to View.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ChatInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView countText;

  /**
   * The four text parameters share one type, so argument order alone decides which field receives
   * which view.
   */
  public ChatInfoBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView nameText,
      @NonNull AppCompatTextView timeText, @NonNull AppCompatTextView statusText,
      @NonNull AppCompatTextView countText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.countText = countText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
