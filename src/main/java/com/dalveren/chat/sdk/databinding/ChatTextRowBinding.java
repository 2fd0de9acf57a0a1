package com.dalveren.chat.sdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChatTextRowBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments arrive as subtitle, icon, title, time, while fields are assigned by name, so callers
   * must follow this signature's order.
   */
  public ChatTextRowBinding(@NonNull View rootView, @NonNull TextView subtitleText,
      @NonNull ImageView icon, @NonNull TextView titleText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
