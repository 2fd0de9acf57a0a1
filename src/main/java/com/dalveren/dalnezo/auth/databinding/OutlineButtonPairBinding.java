/*
 * Groups typed references for a layout with an icon, title and message text, an outline button and
 * a filled confirm button under a root ConstraintLayout, which getRoot returns.
 */
package com.dalveren.dalnezo.auth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalveren.ui.component.button.PButton;
import com.dalveren.ui.component.button.POutLineButton;

public final class OutlineButtonPairBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PButton confirmButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final POutLineButton outlineButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  /**
   * The two buttons have different types and cannot be swapped by mistake, but messageText and
   * titleText are both TextView and sit apart in this order, so swapping them compiles.
   */
  public OutlineButtonPairBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView messageText, @NonNull POutLineButton outlineButton,
      @NonNull PButton confirmButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.icon = icon;
    this.messageText = messageText;
    this.outlineButton = outlineButton;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
