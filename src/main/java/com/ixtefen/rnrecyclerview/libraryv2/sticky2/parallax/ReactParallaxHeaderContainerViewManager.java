/*
 * Exposes a parallax header layout to React Native as the native component
 * "ParallaxHeaderContainer". The bridge creates one layout per component, passes the four props to
 * its setters, and routes the single view command to a reset of the first child's vertical
 * translation. Length props arrive in density-independent units and are converted to pixels before
 * they reach the layout, while the ratio and the flag pass through unchanged.
 */
package com.ixtefen.rnrecyclerview.libraryv2.sticky2.parallax;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.shopee.react.common.MapBuilder;
import com.facebook.shopee.react.uimanager.PixelUtil;
import com.facebook.shopee.react.uimanager.ThemedReactContext;
import com.facebook.shopee.react.uimanager.ViewGroupManager;

import java.util.Map;

public class ReactParallaxHeaderContainerViewManager extends ViewGroupManager<ParallaxHeaderLayout> {

  // region RN methods

  @NonNull
  @Override
  public String getName() {
    return "ParallaxHeaderContainer";
  }

  @NonNull
  @Override
  public ParallaxHeaderLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
    return new ParallaxHeaderLayout(reactContext);
  }

  @ReactProp(name = "headerHeight")
  public void headerHeight(ParallaxHeaderLayout parallaxHeaderLayout, double height) {
    // The int cast truncates the pixel value, so 10.6 dp at density 2.0 gives 21 rather than 21.2.
    parallaxHeaderLayout.setHeaderHeight((int) PixelUtil.toPixelFromDIP(height));
  }

  @ReactProp(name = "stopY")
  public void stopY(ParallaxHeaderLayout parallaxHeaderLayout, double height) {
    parallaxHeaderLayout.setStopY((int) PixelUtil.toPixelFromDIP(height));
  }

  @ReactProp(name = "speedRatio")
  public void speedRatio(ParallaxHeaderLayout parallaxHeaderLayout, double ratio) {
    // The value is narrowed from double to float and passed on without any range check.
    parallaxHeaderLayout.setSpeedRatio((float) ratio);
  }

  @ReactProp(name = "quickReturn")
  public void quickReturn(ParallaxHeaderLayout parallaxHeaderLayout, boolean quickReturn) {
    parallaxHeaderLayout.setQuickReturn(quickReturn);
  }

  // endregion

  // region view commands

  public static final int COMMAND_RESET_PARALLAX_VIEW = 1;

  @Override
  public Map<String, Integer> getCommandsMap() {
    // Maps the command name that JavaScript dispatches to the integer id that receiveCommand
    // switches on.
    return MapBuilder.of(
            "resetParallaxViewToFullyShowed", COMMAND_RESET_PARALLAX_VIEW);
  }

  @Override
  public void receiveCommand(
          @NonNull ParallaxHeaderLayout parallaxHeaderLayout,
          int commandId,
          ReadableArray args) {
    // Any id other than the reset command falls through the switch and does nothing.
    switch (commandId) {
      case COMMAND_RESET_PARALLAX_VIEW: {
        // A null or empty args list resets with no animation.
        boolean animated = args != null && args.size() > 0 && args.getBoolean(0);
        View child = parallaxHeaderLayout.getChildAt(0);
        if (animated) {
          // Moves the first child from its current offset back to 0 over 300 ms instead of jumping
          // there.
          ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationY", 0f);
          animator.setDuration(300);
          animator.start();
        } else {
          child.setTranslationY(0f);
        }
        break;
      }
    }
  }

  // endregion
}
