/*
 * Bundles a LinearLayout root with a send button and the SearchTrackingEditText input, all given
 * by the caller. It looks up no views, and getRoot() returns the root.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalveren.chat.sdk.ui.common.SearchTrackingEditText;

public final class ChatInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final SearchTrackingEditText editText;

  public ChatInputBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton sendButton, @NonNull SearchTrackingEditText editText) {
    this.rootView = rootView;
    this.sendButton = sendButton;
    this.editText = editText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
