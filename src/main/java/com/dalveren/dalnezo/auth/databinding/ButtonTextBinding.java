/*
 * Holds direct references to a layout's root ConstraintLayout, a confirm button and two text
 * views, so screens reach them without view lookups; getRoot hands back the root for attaching.
 */
package com.dalveren.dalnezo.auth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalveren.ui.component.button.PButton;

public final class ButtonTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PButton btnConfirm;

  /** The confirm button, under the name the captcha screen uses. */
  @NonNull
  public final PButton actionButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView warningText;

  public ButtonTextBinding(@NonNull ConstraintLayout rootView, @NonNull PButton btnConfirm,
      @NonNull TextView titleText, @NonNull TextView warningText) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    // Both button fields point to one PButton instance, so a listener or enabled state set through
    // either field is seen through the other.
    this.actionButton = btnConfirm;
    this.titleText = titleText;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
