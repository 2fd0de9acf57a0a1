/*
 * Holds the views of a passcode entry layout: title, subtitle and error text, a divider, a
 * PasscodeControlView and a SecureKeyboardView, all under a root ConstraintLayout that getRoot
 * returns to the host.
 */
package com.dalveren.dalnezo.auth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalveren.dalnezo.auth.password.ui.view.PasscodeControlView;
import com.dalveren.dalnezo.auth.safekeyboard.SecureKeyboardView;

public final class PasscodeKeyboardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final SecureKeyboardView keyboardView;

  @NonNull
  public final PasscodeControlView passcodeView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Three TextViews are passed by position in the order error, subtitle, title, and keyboardView
   * comes last although it is declared before passcodeView among the fields.
   */
  public PasscodeKeyboardBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView errorText, @NonNull PasscodeControlView passcodeView,
      @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull SecureKeyboardView keyboardView) {
    this.rootView = rootView;
    this.divider = divider;
    this.errorText = errorText;
    this.passcodeView = passcodeView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.keyboardView = keyboardView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
