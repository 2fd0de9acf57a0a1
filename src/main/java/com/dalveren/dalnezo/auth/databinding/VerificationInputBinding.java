/*
 * Holds the views of a verification-code screen: a PVerificationInput, a cancel PButton and four
 * TextViews for description, error, warning title and warning text, under a LinearLayout root
 * returned by getRoot.
 */
package com.dalveren.dalnezo.auth.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalveren.ui.component.button.PButton;
import com.dalveren.ui.component.input.PVerificationInput;

public final class VerificationInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PButton btnCancel;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final PVerificationInput verificationInput;

  @NonNull
  public final TextView warningText;

  @NonNull
  public final TextView warningTitle;

  /**
   * Argument order matches field order, and the four TextViews are positional, so errorText,
   * descriptionText, warningText and warningTitle must be passed in exactly that sequence.
   */
  public VerificationInputBinding(@NonNull LinearLayout rootView, @NonNull PButton btnCancel,
      @NonNull TextView errorText, @NonNull TextView descriptionText,
      @NonNull PVerificationInput verificationInput, @NonNull TextView warningText,
      @NonNull TextView warningTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.errorText = errorText;
    this.descriptionText = descriptionText;
    this.verificationInput = verificationInput;
    this.warningText = warningText;
    this.warningTitle = warningTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
