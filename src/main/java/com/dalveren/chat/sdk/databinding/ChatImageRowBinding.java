package com.dalveren.chat.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a row of two images separated by a divider view.
 */
public final class ChatImageRowBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView secondImage;

  /**
   * Parameter order differs from field order: secondImage comes third and divider fourth, so
   * positional callers must follow this signature, not the field list.
   */
  public ChatImageRowBinding(@NonNull View rootView, @NonNull AppCompatImageView firstImage,
      @NonNull AppCompatImageView secondImage, @NonNull View divider) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.divider = divider;
    this.secondImage = secondImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
