/*
 * Holds a caller-supplied root with its image and caption text, so an item can be filled without
 * lookups. It has no bind or inflate, and getRoot() returns the root unchanged.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ChatImageItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatTextView captionText;

  public ChatImageItemBinding(@NonNull View rootView, @NonNull ImageView imageView,
      @NonNull AppCompatTextView captionText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.captionText = captionText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
