/*
 * View binding for a layout whose root is a ConstraintLayout, holding only that root and handing
 * it back from getRoot.
 */
package com.ixbevo.merge_common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** @noinspection all */
public final class ConstraintLayoutBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  public ConstraintLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Binds a view inflated from a layout whose root is a ConstraintLayout.
   */
  @NonNull
  public static ConstraintLayoutBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the view is not a ConstraintLayout, and no child views
    // are looked up.
    return new ConstraintLayoutBinding((ConstraintLayout) rootView);
  }
}
