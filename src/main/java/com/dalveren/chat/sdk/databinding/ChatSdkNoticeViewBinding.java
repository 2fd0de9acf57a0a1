package com.dalveren.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalveren.chat.sdk.R;

/**
 * View binding of chat_sdk_notice_view.xml: the notice text and its dismiss cross.
 */
public final class ChatSdkNoticeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final ImageView noticeCross;

  private ChatSdkNoticeViewBinding(@NonNull LinearLayout rootView, @NonNull TextView noticeText,
      @NonNull ImageView noticeCross) {
    this.rootView = rootView;
    this.noticeText = noticeText;
    this.noticeCross = noticeCross;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSdkNoticeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_sdk_notice_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatSdkNoticeViewBinding bind(@NonNull View rootView) {
    TextView noticeText = rootView.findViewById(R.id.notice_text);
    if (noticeText == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.notice_text));
    }
    ImageView noticeCross = rootView.findViewById(R.id.notice_cross);
    if (noticeCross == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.notice_cross));
    }
    return new ChatSdkNoticeViewBinding((LinearLayout) rootView, noticeText, noticeCross);
  }
}
