/*
 * View binding that holds a RelativeLayout root, an inner RelativeLayout, a FrameLayout and a
 * StatusBarView, all supplied by the caller, with getRoot returning the root.
 */
package com.ixbevo.merge_common.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixbevo.merge_common.ui.view.StatusBarView;

/** @noinspection all*/
public final class StatusBarLayoutBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final StatusBarView statusBar;

  /**
   * The argument order is root, content layout, status bar, frame layout, which differs from the
   * field order, so callers must pass the status bar third.
   */
  public StatusBarLayoutBinding(
      @NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout,
      @NonNull StatusBarView statusBar,
      @NonNull FrameLayout frameLayout
  ) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.statusBar = statusBar;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
