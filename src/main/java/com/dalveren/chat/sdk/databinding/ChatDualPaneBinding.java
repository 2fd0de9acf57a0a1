/*
 * Pairs a LinearLayout root with one inner pane, both supplied by the caller. getRoot() returns
 * the root as a plain View.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChatDualPaneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout leftPane;

  public ChatDualPaneBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout leftPane) {
    this.rootView = rootView;
    this.leftPane = leftPane;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
