/*
 * Gathers the views of the password page in one object: header and close icons, title and forget
 * text, the passcode display and secure keyboard, a loading view, a check-box row with its
 * messages, and PIN hint, error icon and tip views. Callers read the public final fields directly,
 * and nothing changes after construction. getRoot gives the outer RelativeLayout that the host
 * attaches.
 */
package com.dalveren.dalnezo.auth.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalveren.dalnezo.auth.password.ui.view.PasscodeControlView;
import com.dalveren.dalnezo.auth.password.ui.view.PasswordLoadingView;
import com.dalveren.dalnezo.auth.safekeyboard.SecureKeyboardView;
import com.dalveren.dalnezo.common.scalelayout.widget.ScaleLinearLayout;

public final class PasswordPageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView cptMsg;

  @NonNull
  public final TextView cptVersionCode;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final PasscodeControlView codeView;

  @NonNull
  public final RelativeLayout cptCheckBoxLayout;

  @NonNull
  public final View cptStickDividerView;

  @NonNull
  public final PasswordLoadingView loading;

  @NonNull
  public final ScaleLinearLayout lvScale;

  /**
   * mainLayout is a separate RelativeLayout from rootView; getRoot never returns it.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * safeKeyboardLayout holds a SecureKeyboardView despite its layout-style name; its type, not its
   * name, decides which methods are available.
   */
  @NonNull
  public final SecureKeyboardView safeKeyboardLayout;

  @NonNull
  public final TextView textViewForget;

  @NonNull
  public final TextView txtViewTitle;

  /** The token-auth dialog's PIN hint, error icon and tip lines (VerifyPasswordDialog). */
  @NonNull
  public final TextView pinHint;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextView tipView;

  /**
   * Eighteen views are passed by position, and several share a type: four TextView, two ImageView,
   * and three RelativeLayout counting the root. A misordered call still compiles. This order
   * differs from field declaration order, so keep call sites in step with it.
   */
  public PasswordPageBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ImageView closeIcon, @NonNull RelativeLayout cptCheckBoxLayout,
      @NonNull TextView cptMsg, @NonNull View cptStickDividerView,
      @NonNull TextView cptVersionCode, @NonNull ImageView headerIcon,
      @NonNull PasscodeControlView codeView, @NonNull PasswordLoadingView loading,
      @NonNull ScaleLinearLayout lvScale, @NonNull RelativeLayout mainLayout,
      @NonNull SecureKeyboardView safeKeyboardLayout, @NonNull TextView textViewForget,
      @NonNull TextView txtViewTitle, @NonNull TextView pinHint, @NonNull ImageView errorIcon,
      @NonNull TextView tipView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.closeIcon = closeIcon;
    this.cptCheckBoxLayout = cptCheckBoxLayout;
    this.cptMsg = cptMsg;
    this.cptStickDividerView = cptStickDividerView;
    this.cptVersionCode = cptVersionCode;
    this.headerIcon = headerIcon;
    this.codeView = codeView;
    this.loading = loading;
    this.lvScale = lvScale;
    this.mainLayout = mainLayout;
    this.safeKeyboardLayout = safeKeyboardLayout;
    this.textViewForget = textViewForget;
    this.txtViewTitle = txtViewTitle;
    // pinHint, errorIcon and tipView are the trailing three arguments, matching their place at the
    // end of the fields; pinHint and tipView are both TextView, so swapping them raises no compile
    // error.
    this.pinHint = pinHint;
    this.errorIcon = errorIcon;
    this.tipView = tipView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns rootView, the outermost RelativeLayout passed first to the constructor.
    return rootView;
  }
}
