/*
 * Wraps a root view together with a divider and a footer supplied by the caller. Of the thirteen
 * views its constructor receives, only the root, divider and footer are exposed as fields.
 * getRoot() returns the root.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ChatMessageBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final View footerView;

  public ChatMessageBinding(@NonNull View rootView, @NonNull View dividerView,
      @NonNull AppCompatTextView badgeText, @NonNull LinearLayout menuContainer,
      @NonNull AppCompatTextView messageText, @NonNull AppCompatTextView timeText,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView versionText,
      @NonNull View footerView, @NonNull AppCompatTextView subtitleText,
      @NonNull LinearLayout tagContainer, @NonNull AppCompatTextView tagText,
      @NonNull AppCompatTextView tipText) {
    // The divider and footer are typed as plain View, so callers get no more specific API through
    // these fields.
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
