/*
 * Holds typed references to three image views and a divider found under a root view, so callers
 * skip repeated findViewById lookups. bind() performs the lookups and creates the binding only
 * when every view exists. getRoot() returns the root that was passed in, unchanged.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.dalveren.chat.sdk.R;

public final class ChatActionPanelBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView iconOne;

  @NonNull
  public final AppCompatImageView iconTwo;

  @NonNull
  public final AppCompatImageView iconThree;

  @NonNull
  public final View divider;

  public ChatActionPanelBinding(@NonNull View rootView, @NonNull AppCompatImageView iconOne,
      @NonNull AppCompatImageView iconTwo, @NonNull AppCompatImageView iconThree,
      @NonNull View divider) {
    this.rootView = rootView;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks up the views of chat_sdk_spx_delivery_status_three_images_view.xml under rootView and fails naming the first one missing.
   */
  @NonNull
  public static ChatActionPanelBinding bind(@NonNull View rootView) {
    // findViewById searches rootView and its descendants and returns null when no view has the id.
    // All four lookups run before the checks, which go icon_one, icon_two, icon_three, then
    // divider.
    AppCompatImageView iconOne = rootView.findViewById(R.id.icon_one);
    AppCompatImageView iconTwo = rootView.findViewById(R.id.icon_two);
    AppCompatImageView iconThree = rootView.findViewById(R.id.icon_three);
    View divider = rootView.findViewById(R.id.divider);
    if (iconOne == null) {
      // getResourceName turns the integer id into its package:type/name form, so the message
      // identifies the absent view by name.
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
    if (divider == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.divider));
    }
    // This is reached only after all four checks pass, so every field is non-null as annotated.
    // rootView is kept as a plain View, so the root may be of any view type.
    return new ChatActionPanelBinding(rootView, iconOne, iconTwo, iconThree, divider);
  }
}
