/*
 * Wraps a root view and the single image view found under it. bind() does the lookup and throws
 * NullPointerException when the image is absent.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.dalveren.chat.sdk.R;

public final class ChatIconBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView iconView;

  public ChatIconBinding(@NonNull View rootView, @NonNull AppCompatImageView iconView) {
    this.rootView = rootView;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks up the views of chat_sdk_spx_delivery_status_single_image_message_view.xml under rootView and fails naming the first one missing.
   */
  @NonNull
  public static ChatIconBinding bind(@NonNull View rootView) {
    // The search includes rootView itself, so a root that carries icon_view is returned as the
    // icon.
    AppCompatImageView iconView = rootView.findViewById(R.id.icon_view);
    if (iconView == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.icon_view));
    }
    // No cast is applied, so rootView can be of any View type.
    return new ChatIconBinding(rootView, iconView);
  }
}
