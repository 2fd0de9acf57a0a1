/*
 * Binds a row that has title, subtitle and time texts, an icon and a button, all found in an
 * already inflated view. bind looks up all five ids, then checks them in a fixed order: subtitle,
 * icon, title, time, button. It throws with the name of the first one missing. The constructor
 * keeps the root and the four text views; the icon is checked and passed in but not stored.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalveren.chat.sdk.R;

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
   * Typed TextView. bind assigns the lookup for id button to a TextView, so a view of another type
   * under that id makes the assignment throw ClassCastException.
   */
  @NonNull
  public final TextView button;

  /**
   * Parameter order is subtitle, icon, title, time, button, which differs from the field
   * declaration order. bind calls it in this same order.
   */
  public ChatTextRowBinding(@NonNull View rootView, @NonNull TextView subtitleText,
      @NonNull ImageView icon, @NonNull TextView titleText, @NonNull TextView timeText,
      @NonNull TextView button) {
    this.rootView = rootView;
    this.button = button;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks up the views of chat_sdk_turn_on_noti_item_layout.xml under rootView and fails naming the first one missing.
   */
  @NonNull
  public static ChatTextRowBinding bind(@NonNull View rootView) {
    // Every lookup runs before any check, so the order of the checks below alone decides which id
    // is reported.
    TextView subtitleText = rootView.findViewById(R.id.subtitle_text);
    ImageView icon = rootView.findViewById(R.id.icon);
    TextView titleText = rootView.findViewById(R.id.title_text);
    TextView timeText = rootView.findViewById(R.id.time_text);
    TextView button = rootView.findViewById(R.id.button);
    // If title_text and button are both missing, the message names title_text, because its check
    // comes earlier.
    if (subtitleText == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.subtitle_text));
    }
    if (icon == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.icon));
    }
    if (titleText == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.title_text));
    }
    if (timeText == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.time_text));
    }
    if (button == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.button));
    }
    return new ChatTextRowBinding(rootView, subtitleText, icon, titleText, timeText, button);
  }
}
