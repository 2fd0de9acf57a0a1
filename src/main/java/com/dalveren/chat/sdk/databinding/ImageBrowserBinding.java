package com.dalveren.chat.sdk.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ixtefen.android.uikit.image.browser.GImageBrowserView;
import com.dalveren.chat.sdk.ui.image.indicator.PageIndicatorView;

/**
 * Binding for an image browser layout. getRoot() returns the rootView argument, which is its only
 * field.
 */
public final class ImageBrowserBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public ImageBrowserBinding(@NonNull View rootView, @NonNull ImageButton backButton,
      @NonNull GImageBrowserView galleryView, @NonNull PageIndicatorView indicator) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
