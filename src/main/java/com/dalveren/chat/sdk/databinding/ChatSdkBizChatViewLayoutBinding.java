package com.dalveren.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;
import com.dalveren.chat.sdk.ui.common.ChatRecyclerView;
import com.dalveren.chat.sdk.ui.common.KeyboardPane;
import com.dalveren.chat.sdk.ui.common.NoticeView;
import com.dalveren.chat.sdk.ui.common.send.ChatSendView2;

/**
 * Binding of chat_sdk_biz_chat_view_layout, a merge layout: its views are added to the parent
 * given to inflate, which is also the root.
 */
public final class ChatSdkBizChatViewLayoutBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final FrameLayout offsetLayout;

  @NonNull
  public final ChatRecyclerView chatListView;

  @NonNull
  public final NoticeView noticeViewSearchNeedMoreCharacter;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView goToLastMessageBtn;

  @NonNull
  public final ViewStub searchNavigationViewStub;

  @NonNull
  public final LinearLayout shortcutContainer;

  @NonNull
  public final LinearLayout chatInputSection;

  @NonNull
  public final FrameLayout parentInput;

  @NonNull
  public final ChatSendView2 chatSendView;

  @NonNull
  public final TextView readOnlySection;

  @NonNull
  public final KeyboardPane keyboardPanel;

  /** The message list, whose bottom padding ChatRoomLayoutListener keeps at the input's height. */
  @NonNull
  public final View contentView;

  /** The input section below the list. */
  @NonNull
  public final View inputView;

  private ChatSdkBizChatViewLayoutBinding(@NonNull ViewGroup rootView,
      @NonNull FrameLayout offsetLayout, @NonNull ChatRecyclerView chatListView,
      @NonNull NoticeView noticeViewSearchNeedMoreCharacter, @NonNull TextView hintText,
      @NonNull ImageView goToLastMessageBtn, @NonNull ViewStub searchNavigationViewStub,
      @NonNull LinearLayout shortcutContainer, @NonNull LinearLayout chatInputSection,
      @NonNull FrameLayout parentInput, @NonNull ChatSendView2 chatSendView,
      @NonNull TextView readOnlySection, @NonNull KeyboardPane keyboardPanel) {
    this.rootView = rootView;
    this.offsetLayout = offsetLayout;
    this.chatListView = chatListView;
    this.noticeViewSearchNeedMoreCharacter = noticeViewSearchNeedMoreCharacter;
    this.hintText = hintText;
    this.goToLastMessageBtn = goToLastMessageBtn;
    this.searchNavigationViewStub = searchNavigationViewStub;
    this.shortcutContainer = shortcutContainer;
    this.chatInputSection = chatInputSection;
    this.parentInput = parentInput;
    this.chatSendView = chatSendView;
    this.readOnlySection = readOnlySection;
    this.keyboardPanel = keyboardPanel;
    this.contentView = chatListView;
    this.inputView = chatInputSection;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSdkBizChatViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.chat_sdk_biz_chat_view_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ChatSdkBizChatViewLayoutBinding bind(@NonNull ViewGroup rootView) {
    return new ChatSdkBizChatViewLayoutBinding(rootView,
        require(rootView, R.id.offset_layout),
        require(rootView, R.id.chat_list_view),
        require(rootView, R.id.notice_view_search_need_more_character),
        require(rootView, R.id.hint_text),
        require(rootView, R.id.go_to_last_message_btn),
        require(rootView, R.id.search_navigation_view_stub),
        require(rootView, R.id.shortcut_container),
        require(rootView, R.id.chat_input_section),
        require(rootView, R.id.parent_input),
        require(rootView, R.id.chat_send_view),
        require(rootView, R.id.read_only_section),
        require(rootView, R.id.keyboard_panel));
  }

  /**
   * The view with the given id, or a NullPointerException naming the missing id.
   */
  @SuppressWarnings("unchecked")
  private static <T extends View> T require(@NonNull View rootView, int id) {
    View view = rootView.findViewById(id);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return (T) view;
  }
}
