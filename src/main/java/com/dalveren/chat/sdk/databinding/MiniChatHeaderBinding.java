/*
 * Holds a caller-supplied root with a LinearLayout container, the MiniChatHeaderView and a
 * divider. Nothing is looked up or validated here, and getRoot() returns the root unchanged.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalveren.chat.sdk.ui.chatroom.minichat.MiniChatHeaderView;

public final class MiniChatHeaderBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MiniChatHeaderView headerView;

  @NonNull
  public final View divider;

  /**
   * Fields are assigned directly from the arguments, so the binding holds the same view instances
   * the caller passed in.
   */
  public MiniChatHeaderBinding(@NonNull View rootView, @NonNull LinearLayout container,
      @NonNull MiniChatHeaderView headerView, @NonNull View divider) {
    this.rootView = rootView;
    this.container = container;
    this.headerView = headerView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
