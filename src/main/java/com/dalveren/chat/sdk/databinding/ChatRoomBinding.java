/*
 * Gathers the views of a chat room screen, including the message list, the send area and keyboard
 * pane, a notice view, a shortcut strip, an empty-state stub and several containers. All of them
 * are passed in by the caller, with no lookup or inflation. Of the sixteen views the constructor
 * receives, fourteen become public final fields. The header layout and sticky banner are not kept.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.dalveren.chat.sdk.ui.chatroom.view.ChatShortcutView;
import com.dalveren.chat.sdk.ui.chatroom.view.stickybanner.BizChatStickyBannerView;
import com.dalveren.chat.sdk.ui.common.ChatRecyclerView;
import com.dalveren.chat.sdk.ui.common.KeyboardPane;
import com.dalveren.chat.sdk.ui.common.NoticeView;
import com.dalveren.chat.sdk.ui.common.send.ChatSendView2;

public final class ChatRoomBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ChatRecyclerView messageList;

  @NonNull
  public final ChatSendView2 sendView;

  @NonNull
  public final ImageButton emojiButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final KeyboardPane keyboardPane;

  @NonNull
  public final NoticeView noticeView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * A ViewStub replaces itself in its parent once it is inflated. After that, this field still
   * points at the detached stub, not at the inflated content.
   */
  @NonNull
  public final ViewStub emptyStub;

  @NonNull
  public final HorizontalScrollView shortcutScroll;

  @NonNull
  public final ChatShortcutView shortcutView;

  @NonNull
  public final FrameLayout overlayFrame;

  /**
   * Two FrameLayout and two AppCompatTextView parameters share types, so their order alone decides
   * which field each view lands in.
   */
  public ChatRoomBinding(@NonNull View rootView, @NonNull FrameLayout contentFrame,
      @NonNull ChatRecyclerView messageList, @NonNull ChatSendView2 sendView,
      @NonNull ImageButton emojiButton, @NonNull AppCompatTextView titleText,
      @NonNull KeyboardPane keyboardPane, @NonNull NoticeView noticeView,
      @NonNull LinearLayout bottomContainer, @NonNull RelativeLayout headerLayout,
      @NonNull AppCompatTextView subtitleText, @NonNull ViewStub emptyStub,
      @NonNull HorizontalScrollView shortcutScroll, @NonNull ChatShortcutView shortcutView,
      @NonNull BizChatStickyBannerView stickyBannerView, @NonNull FrameLayout overlayFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.messageList = messageList;
    this.sendView = sendView;
    this.emojiButton = emojiButton;
    this.titleText = titleText;
    this.keyboardPane = keyboardPane;
    this.noticeView = noticeView;
    this.bottomContainer = bottomContainer;
    this.subtitleText = subtitleText;
    this.emptyStub = emptyStub;
    this.shortcutScroll = shortcutScroll;
    this.shortcutView = shortcutView;
    this.overlayFrame = overlayFrame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
