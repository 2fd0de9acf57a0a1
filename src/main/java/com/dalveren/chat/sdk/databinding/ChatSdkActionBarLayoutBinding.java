package com.dalveren.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;
import com.dalveren.chat.sdk.ui.common.ChatSearchView;

/**
 * Binding of chat_sdk_action_bar_layout, a merge layout: its views are added to the parent given
 * to inflate, which is also the root.
 */
public final class ChatSdkActionBarLayoutBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final ImageView homeBtn;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout titleBox;

  @NonNull
  public final RelativeLayout titleContainer;

  @NonNull
  public final LinearLayout titleTextContainer;

  @NonNull
  public final LinearLayout titleHeadingContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ChatSearchView searchView;

  @NonNull
  public final View actionPlaceholder;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final View trailingSpace;

  private ChatSdkActionBarLayoutBinding(@NonNull ViewGroup rootView, @NonNull ImageView homeBtn, @NonNull View divider, @NonNull LinearLayout titleBox, @NonNull RelativeLayout titleContainer, @NonNull LinearLayout titleTextContainer, @NonNull LinearLayout titleHeadingContainer, @NonNull TextView titleText, @NonNull ChatSearchView searchView, @NonNull View actionPlaceholder, @NonNull LinearLayout actionContainer, @NonNull View trailingSpace) {
    this.rootView = rootView;
    this.homeBtn = homeBtn;
    this.divider = divider;
    this.titleBox = titleBox;
    this.titleContainer = titleContainer;
    this.titleTextContainer = titleTextContainer;
    this.titleHeadingContainer = titleHeadingContainer;
    this.titleText = titleText;
    this.searchView = searchView;
    this.actionPlaceholder = actionPlaceholder;
    this.actionContainer = actionContainer;
    this.trailingSpace = trailingSpace;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSdkActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.chat_sdk_action_bar_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ChatSdkActionBarLayoutBinding bind(@NonNull ViewGroup rootView) {
    return new ChatSdkActionBarLayoutBinding(rootView,
        require(rootView, R.id.home_btn),
        require(rootView, R.id.divider),
        require(rootView, R.id.title_box),
        require(rootView, R.id.title_container),
        require(rootView, R.id.title_text_container),
        require(rootView, R.id.title_heading_container),
        require(rootView, R.id.title_text),
        require(rootView, R.id.search_view),
        require(rootView, R.id.action_placeholder),
        require(rootView, R.id.action_container),
        require(rootView, R.id.trailing_space));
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
