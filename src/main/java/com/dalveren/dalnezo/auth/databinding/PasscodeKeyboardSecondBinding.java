/*
 * Carries the same views, types and constructor order as PasscodeKeyboardBinding, for a second
 * passcode layout, so code written against one binding reads the same fields on the other.
 */
package com.dalveren.dalnezo.auth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalveren.dalnezo.auth.password.ui.view.PasscodeControlView;
import com.dalveren.dalnezo.auth.safekeyboard.SecureKeyboardView;

public final class PasscodeKeyboardSecondBinding implements ViewBinding {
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
   * errorText, subtitleText and titleText are all TextView and positional, so every call site must
   * keep the sequence error, subtitle, title or the texts land in the wrong views.
   */
  public PasscodeKeyboardSecondBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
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
