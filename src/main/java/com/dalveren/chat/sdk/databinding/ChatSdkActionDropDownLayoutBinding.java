package com.dalveren.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;

/**
 * View binding of layout chat_sdk_action_drop_down_layout: its root is the row container.
 */
public final class ChatSdkActionDropDownLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  private ChatSdkActionDropDownLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.container = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSdkActionDropDownLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.chat_sdk_action_drop_down_layout, null, false);
    return bind(root);
  }

  @NonNull
  public static ChatSdkActionDropDownLayoutBinding bind(@NonNull View rootView) {
    return new ChatSdkActionDropDownLayoutBinding((LinearLayout) rootView);
  }
}
