package com.dalveren.chat.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;
import com.dalveren.chat.sdk.ui.chatroom.ChatContentContainer;
import com.dalveren.chat.sdk.ui.chatroom.view.ChatTimeAndStatusView;

/**
 * View binding of layout chat_sdk_remote_layout, bound on the cell it was inflated into.
 */
public final class ChatSdkRemoteLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ChatContentContainer contentContainer;

  @NonNull
  public final ChatTimeAndStatusView timeAndStatusView;

  @NonNull
  public final AppCompatTextView chatLabelView;

  private ChatSdkRemoteLayoutBinding(@NonNull View rootView,
      @NonNull ChatContentContainer contentContainer,
      @NonNull ChatTimeAndStatusView timeAndStatusView, @NonNull AppCompatTextView chatLabelView) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.timeAndStatusView = timeAndStatusView;
    this.chatLabelView = chatLabelView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSdkRemoteLayoutBinding bind(@NonNull View rootView) {
    ChatContentContainer contentContainer = rootView.findViewById(R.id.content_container);
    ChatTimeAndStatusView timeAndStatusView = rootView.findViewById(R.id.time_and_status_view);
    AppCompatTextView chatLabelView = rootView.findViewById(R.id.chat_label_view);
    if (contentContainer == null || timeAndStatusView == null || chatLabelView == null) {
      int missing = contentContainer == null ? R.id.content_container
          : timeAndStatusView == null ? R.id.time_and_status_view : R.id.chat_label_view;
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(missing)));
    }
    return new ChatSdkRemoteLayoutBinding(rootView, contentContainer, timeAndStatusView,
        chatLabelView);
  }
}
