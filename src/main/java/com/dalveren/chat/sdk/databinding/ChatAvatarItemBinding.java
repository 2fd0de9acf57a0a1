/*
 * Groups a RelativeLayout root with its avatar image and name text for direct access. There is no
 * bind or inflate method, so whoever constructs it must supply the right views.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ChatAvatarItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final AppCompatTextView nameText;

  public ChatAvatarItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView avatarImage, @NonNull AppCompatTextView nameText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
