package com.dalveren.chat.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dalveren.chat.sdk.R;

/**
 * Binding of the notification item: rootView, which getRoot() returns, and its label.
 */
public final class ChatLabelBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatTextView labelText;

  public ChatLabelBinding(@NonNull View rootView, @NonNull AppCompatTextView labelText) {
    this.rootView = rootView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks up the views of chat_sdk_notification_item_layout.xml under rootView and fails naming the first one missing.
   */
  @NonNull
  public static ChatLabelBinding bind(@NonNull View rootView) {
    AppCompatTextView labelText = rootView.findViewById(R.id.label_text);
    if (labelText == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.label_text));
    }
    return new ChatLabelBinding(rootView, labelText);
  }
}
