package com.dalveren.chat.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalveren.chat.sdk.ui.common.RoundedFrameLayout;

/**
 * Binding for an empty-state layout. rootView, a ConstraintLayout, is its only field and is what
 * getRoot() returns.
 */
public final class ChatEmptyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ChatEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView emptyIcon, @NonNull RoundedFrameLayout emptyLayout,
      @NonNull AppCompatTextView emptyText, @NonNull AppCompatTextView emptyTip,
      @NonNull AppCompatTextView emptyAction) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
