/*
 * Keeps final, typed references to a dialog-style layout: a root ConstraintLayout, an icon, title
 * and message text, and a cancel and a confirm button, all fixed at construction.
 */
package com.dalveren.dalnezo.auth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalveren.ui.component.button.PButton;

public final class ConstraintButtonPairBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PButton cancelButton;

  @NonNull
  public final PButton confirmButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments arrive in a different order from the fields, and the two PButtons and two TextViews
   * are positional, so swapping cancel with confirm or title with message still compiles.
   */
  public ConstraintButtonPairBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView messageText, @NonNull PButton cancelButton, @NonNull TextView titleText,
      @NonNull PButton confirmButton) {
    this.rootView = rootView;
    this.icon = icon;
    this.messageText = messageText;
    this.cancelButton = cancelButton;
    this.titleText = titleText;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
