/*
 * bind() finds the back button, the browser and the page indicator under a root view and builds
 * the binding only when all three are present. On failure it throws NullPointerException carrying
 * the resource name of one absent view.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;
import com.ixtefen.android.uikit.image.browser.GImageBrowserView;
import com.dalveren.chat.sdk.ui.image.indicator.PageIndicatorView;

/**
 * Binding of layout chat_sdk_image_browser_layout: the back button, the browser and the page
 * indicator. getRoot() returns the rootView argument.
 */
public final class ImageBrowserBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final GImageBrowserView browser;

  @NonNull
  public final PageIndicatorView pageIndicator;

  /**
   * The parameter names differ from the field names: galleryView is stored in browser and
   * indicator in pageIndicator.
   */
  public ImageBrowserBinding(@NonNull View rootView, @NonNull ImageButton backButton,
      @NonNull GImageBrowserView galleryView, @NonNull PageIndicatorView indicator) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.browser = galleryView;
    this.pageIndicator = indicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageBrowserBinding bind(@NonNull View rootView) {
    ImageButton backButton = rootView.findViewById(R.id.back_button);
    GImageBrowserView browser = rootView.findViewById(R.id.browser);
    PageIndicatorView pageIndicator = rootView.findViewById(R.id.page_indicator);
    // A single combined test guards the throw, and the nested conditional then picks the id to
    // report in the order back_button, browser, page_indicator. For example, if the back button is
    // present but browser and page_indicator are both missing, the message names browser.
    if (backButton == null || browser == null || pageIndicator == null) {
      int missing = backButton == null ? R.id.back_button
          : browser == null ? R.id.browser : R.id.page_indicator;
      // concat builds the same message that + concatenation would.
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(missing)));
    }
    return new ImageBrowserBinding(rootView, backButton, browser, pageIndicator);
  }
}
