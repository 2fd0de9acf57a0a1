/*
 * Holds a RelativeLayout root with a FrameLayout, a retry PButton and a RecyclerView, all distinct
 * types, so a misordered constructor call fails to compile instead of binding wrong views.
 */
package com.dalveren.dalnezo.auth.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalveren.ui.component.button.PButton;

public final class RelativeRecyclerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final PButton btnRetry;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RecyclerView tipsRecycler;

  /**
   * fragmentContainer comes before btnRetry here, the reverse of the field order.
   */
  public RelativeRecyclerBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull PButton btnRetry,
      @NonNull RecyclerView tipsRecycler) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.btnRetry = btnRetry;
    this.tipsRecycler = tipsRecycler;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
