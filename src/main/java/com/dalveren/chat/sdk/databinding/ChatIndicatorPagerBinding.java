package com.dalveren.chat.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dalveren.chat.sdk.ui.common.HorizontalIndicator;

/**
 * Holds only the root view; getRoot returns exactly the rootView given to the constructor.
 */
public final class ChatIndicatorPagerBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public ChatIndicatorPagerBinding(@NonNull View rootView,
      @NonNull HorizontalIndicator chatSdkIndicator, @NonNull ViewPager chatSdkPager) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
