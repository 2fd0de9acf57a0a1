package com.dalveren.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;

/**
 * View binding of layout chat_sdk_drop_down_item_layout (a merge layout: its views go into the
 * parent it is inflated into).
 */
public final class ChatSdkDropDownItemLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView title;

  private ChatSdkDropDownItemLayoutBinding(@NonNull View rootView, @NonNull ImageView actionIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSdkDropDownItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.chat_sdk_drop_down_item_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ChatSdkDropDownItemLayoutBinding bind(@NonNull View rootView) {
    ImageView actionIcon = rootView.findViewById(R.id.action_icon);
    TextView title = rootView.findViewById(R.id.title);
    if (actionIcon == null || title == null) {
      String missingId = rootView.getResources()
          .getResourceName(actionIcon == null ? R.id.action_icon : R.id.title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ChatSdkDropDownItemLayoutBinding(rootView, actionIcon, title);
  }
}
