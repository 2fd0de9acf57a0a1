/*
 * Finds four image views, a divider and a label under a root view and holds them as typed fields.
 * bind() is the entry point: it looks up each view and refuses to build a binding unless all six
 * exist. getRoot() returns the root exactly as passed, so the binding never wraps or replaces the
 * view tree it describes.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dalveren.chat.sdk.R;

public final class ChatMenuBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView iconOne;

  @NonNull
  public final AppCompatImageView iconTwo;

  @NonNull
  public final AppCompatImageView iconThree;

  @NonNull
  public final AppCompatImageView iconFour;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView labelText;

  /**
   * The four icon parameters share one type, so their order alone decides which field gets which
   * view. Swapping two still compiles.
   */
  public ChatMenuBinding(@NonNull View rootView, @NonNull AppCompatImageView iconOne,
      @NonNull AppCompatImageView iconTwo, @NonNull AppCompatImageView iconThree,
      @NonNull AppCompatImageView iconFour, @NonNull View divider,
      @NonNull AppCompatTextView labelText) {
    this.rootView = rootView;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.divider = divider;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks up the views of chat_sdk_spx_delivery_status_four_images_view.xml under rootView and fails naming the first one missing.
   */
  @NonNull
  public static ChatMenuBinding bind(@NonNull View rootView) {
    // Every lookup runs before any check. The checks go icon_one through icon_four, then divider,
    // then label_text, and that order fixes the id reported when several are missing.
    AppCompatImageView iconOne = rootView.findViewById(R.id.icon_one);
    AppCompatImageView iconTwo = rootView.findViewById(R.id.icon_two);
    AppCompatImageView iconThree = rootView.findViewById(R.id.icon_three);
    AppCompatImageView iconFour = rootView.findViewById(R.id.icon_four);
    View divider = rootView.findViewById(R.id.divider);
    AppCompatTextView labelText = rootView.findViewById(R.id.label_text);
    if (iconOne == null) {
      // A missing view raises a NullPointerException with the resolved resource name, so no
      // binding with null fields is ever returned.
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.icon_one));
    }
    if (iconTwo == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.icon_two));
    }
    if (iconThree == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.icon_three));
    }
    if (iconFour == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.icon_four));
    }
    if (divider == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.divider));
    }
    if (labelText == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.label_text));
    }
    // This is reached only when all six lookups succeeded. rootView is passed without a cast, so
    // any view type works as root.
    return new ChatMenuBinding(rootView, iconOne, iconTwo, iconThree, iconFour, divider, labelText);
  }
}
