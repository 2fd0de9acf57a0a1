/*
 * Checks that five child views exist under a root and wraps that root, which must be a
 * ConstraintLayout. bind() is the entry point: it looks the views up, throws NullPointerException
 * with a resource name for the first one absent, and then casts and wraps the root. The binding
 * exposes only the root view.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalveren.chat.sdk.R;
import com.dalveren.chat.sdk.ui.common.RoundedFrameLayout;

public final class ChatEmptyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ChatEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView emptyIcon, @NonNull RoundedFrameLayout emptyLayout,
      @NonNull AppCompatTextView emptyText, @NonNull AppCompatTextView emptyTip,
      @NonNull AppCompatTextView emptyAction) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks up the views of chat_sdk_spx_delivery_status_parcel_item.xml under rootView and fails naming the first one missing.
   */
  @NonNull
  public static ChatEmptyBinding bind(@NonNull View rootView) {
    // All five lookups run before any check. The checks then test icon, layout, text, tip and
    // action in that order, and that order decides which id is named when several are absent.
    AppCompatImageView emptyIcon = rootView.findViewById(R.id.empty_icon);
    RoundedFrameLayout emptyLayout = rootView.findViewById(R.id.empty_layout);
    AppCompatTextView emptyText = rootView.findViewById(R.id.empty_text);
    AppCompatTextView emptyTip = rootView.findViewById(R.id.empty_tip);
    AppCompatTextView emptyAction = rootView.findViewById(R.id.empty_action);
    if (emptyIcon == null) {
      // The message carries the resource name resolved from the id, which says more than the raw
      // integer would.
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.empty_icon));
    }
    if (emptyLayout == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.empty_layout));
    }
    if (emptyText == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.empty_text));
    }
    if (emptyTip == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.empty_tip));
    }
    if (emptyAction == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.empty_action));
    }
    // The cast requires rootView to be a ConstraintLayout and otherwise throws ClassCastException.
    // It runs only after all five views were found.
    return new ChatEmptyBinding((ConstraintLayout) rootView, emptyIcon, emptyLayout, emptyText,
        emptyTip, emptyAction);
  }
}
