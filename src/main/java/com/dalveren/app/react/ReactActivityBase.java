/*
 * Adds orientation, transition and page-tracking behavior on top of ReactFragment for React-hosted
 * screens. The constructor reads a transparency flag once from the user component's config, with
 * false as fallback, and builds the tracking provider that getPageTracking returns.
 * applyScreenOrientation maps the orientation field to an Android orientation request.
 */
package com.dalveren.app.react;

import android.content.pm.ActivityInfo;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.luban.common.utils.page.PageTrackingInfo;
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider;

import org.jetbrains.annotations.NotNull;

public class ReactActivityBase extends ReactFragment {
  public int orientation = 0; // 0 == unspecified, 1 == portrait, others as landscape
  public PageTrackingInfoProvider pageTrackingHolder;
  public boolean isTransparent = false;

  public ReactActivityBase() {
    this.isTransparent = ShopeeApplication.getInstance().userComponent.getCcmsConfig().getBoolean("spp_toggle-android", "react_transparent_activity_is_transparent", false);
    this.pageTrackingHolder = new PageTrackingInfoProvider() {
      @NotNull
      @Override
      public final PageTrackingInfo getPageTrackingInfo() {
        // Built on each call from the current fields, so later changes to bundleName or moduleName
        // show up. With no bundle name the result is the fixed prefix plus the module name; bundle
        // "mall" with module "HOME" gives "mall/HOME".
        return new PageTrackingInfo(ReactActivityBase.this.bundleName == null ? "shopee/" + moduleName :
            ReactActivityBase.this.bundleName + "/" + moduleName,
                isTransparent);
      }
    };
  }

  @Override
  public final void applyScreenOrientation() {
    try {
      int value;
      switch (orientation) {
        case 0 :
          value = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
          break;
        case 1 :
          value = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
          break;
        default :
          value = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
          break;
      }
      // If the platform rejects the request with IllegalStateException, the page keeps its current
      // orientation instead of crashing.
      setRequestedOrientation(value);
    } catch (IllegalStateException ignored) {
      // ignored
    }
  }

  @Override
  public final void overridePendingTransition(int enterAnim, int exitAnim) {
    // No transition animation for the transfer page
    if (!moduleName.equals("TRANSFER_PAGE")) {
      super.overridePendingTransition(enterAnim, exitAnim);
    }
  }

  @Override
  public final PageTrackingInfoProvider getPageTracking() {
    return pageTrackingHolder;
  }
}
