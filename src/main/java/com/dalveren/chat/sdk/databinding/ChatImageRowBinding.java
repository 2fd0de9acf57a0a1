/*
 * Holds the views of one row with two images and a divider between them, found in a view that is
 * already inflated, so callers can use them as fields. bind looks up all three ids under the root
 * first. It then checks them in order and throws, naming the resource of the first one missing.
 * The constructor only stores the views it is given.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.dalveren.chat.sdk.R;

public final class ChatImageRowBinding implements ViewBinding {
  /**
   * rootView is the view passed to bind, and it is what getRoot returns.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView secondImage;

  /**
   * Parameters put secondImage before divider, which differs from the field order. bind passes
   * them in this parameter order. A call that swaps the two still compiles, because an
   * AppCompatImageView is also a View.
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

  /**
   * Looks up the views of chat_sdk_spx_delivery_status_two_images_view.xml under rootView and fails naming the first one missing.
   */
  @NonNull
  public static ChatImageRowBinding bind(@NonNull View rootView) {
    // All three lookups run before any check, so a failure reports an id only after the whole tree
    // has been searched three times.
    AppCompatImageView firstImage = rootView.findViewById(R.id.first_image);
    View divider = rootView.findViewById(R.id.divider);
    AppCompatImageView secondImage = rootView.findViewById(R.id.second_image);
    // Checks run in declaration order. If both divider and second_image are missing, the exception
    // names divider.
    if (firstImage == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.first_image));
    }
    if (divider == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.divider));
    }
    if (secondImage == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.second_image));
    }
    return new ChatImageRowBinding(rootView, firstImage, secondImage, divider);
  }
}
