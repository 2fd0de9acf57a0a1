package com.dalveren.chat.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout chat_sdk_text_sub_item_layout, bound on the view it was inflated into
 * (the layout holds no view that the code looks up).
 */
public final class ChatTextSubItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ChatTextSubItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatTextSubItemBinding bind(@NonNull View rootView) {
    return new ChatTextSubItemBinding(rootView);
  }
}
