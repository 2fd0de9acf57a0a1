/*
 * Checks that an inflated view contains the indicator and the view pager, then wraps only its
 * root. bind looks up both children and passes them to the constructor, which keeps rootView
 * alone. Callers therefore get getRoot and no child fields.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.beeasy.toppay.R;
import com.dalveren.chat.sdk.ui.common.HorizontalIndicator;

public final class ChatIndicatorPagerBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * Receives both child views but stores only rootView.
   */
  public ChatIndicatorPagerBinding(@NonNull View rootView,
      @NonNull HorizontalIndicator chatSdkIndicator, @NonNull ViewPager chatSdkPager) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Binds layout chat_sdk_sticky_banner_view on the view it was inflated into.
   */
  @NonNull
  public static ChatIndicatorPagerBinding bind(@NonNull View rootView) {
    HorizontalIndicator chatSdkIndicator = rootView.findViewById(R.id.chat_sdk_indicator);
    ViewPager chatSdkPager = rootView.findViewById(R.id.chat_sdk_pager);
    // One combined test covers both views. When both are missing, the ternary picks
    // chat_sdk_indicator because it is tested first, so only that id appears in the message.
    if (chatSdkIndicator == null || chatSdkPager == null) {
      int missing = chatSdkIndicator == null ? R.id.chat_sdk_indicator : R.id.chat_sdk_pager;
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(missing)));
    }
    return new ChatIndicatorPagerBinding(rootView, chatSdkIndicator, chatSdkPager);
  }
}
